/*
 * Keeps one selected float value, drawn as a white thumb on a track two thirds of the way down,
 * with minText centred above it. apply() places the thumb at minStartValue, clamped to the
 * absolute range, without telling any listener. A touch sets thumbPressed and moves the thumb to
 * the finger, and only the release calls the final-value listener.
 */
package com.peldevia.musicplayer.views.crystalrangeseekbar.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import app.animation.listener.ValueChangeListener;

/**
 * Bar with one thumb between absoluteMinValue and absoluteMaxValue, showing minText over it.
 * apply() moves the thumb to minStartValue. thumbPressed is true while the thumb is held; the
 * final-value listener hears the value (a Long) where it is let go.
 */
public class CrystalSeekbar extends View {
    public float minStartValue, minValue, absoluteMinValue, maxValue, absoluteMaxValue;
    public boolean thumbPressed;
    public String minText = "";
    private float selected;
    private ValueChangeListener finalValueListener;
    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float thumbRadius;

    public CrystalSeekbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The thumb radius is 8 dp, and the label text is 1.5 radii tall and centred on the
        // thumb's x.
        thumbRadius = 8 * getResources().getDisplayMetrics().density;
        trackPaint.setColor(Color.GRAY);
        trackPaint.setStrokeWidth(thumbRadius / 2);
        thumbPaint.setColor(Color.WHITE);
        thumbPaint.setTextSize(thumbRadius * 1.5f);
        thumbPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void apply() {
        selected = Math.max(absoluteMinValue, Math.min(absoluteMaxValue, minStartValue));
        invalidate();
    }

    public Number getSelectedMinValue() {
        // The value is rounded to the nearest whole number.
        return Math.round(selected);
    }

    public void setOnSeekbarFinalValueListener(ValueChangeListener listener) {
        finalValueListener = listener;
    }

    private float xOf(float value) {
        float span = absoluteMaxValue - absoluteMinValue;
        float width = getWidth() - 2 * thumbRadius;
        // Example: a width of 216 px with an 8 px radius leaves 200 px, so over 0..60 a value of
        // 15 sits at 8 + 50 = 58. A zero span puts every value at the left end.
        return thumbRadius + (span > 0 ? (value - absoluteMinValue) / span * width : 0);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The track sits two thirds of the way down, so the label drawn two radii above it has
        // room.
        float y = getHeight() * 2 / 3f;
        canvas.drawLine(thumbRadius, y, getWidth() - thumbRadius, y, trackPaint);
        canvas.drawCircle(xOf(selected), y, thumbRadius, thumbPaint);
        canvas.drawText(minText, xOf(selected), y - 2 * thumbRadius, thumbPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) return false;
        float width = getWidth() - 2 * thumbRadius;
        // Touches off either end clamp to 0 or 1. Example: with 200 px usable from x 8, a touch at
        // x 108 gives 0.5.
        float share = width > 0 ? Math.max(0, Math.min(1, (event.getX() - thumbRadius) / width)) : 0;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // The down event falls through to move, so the thumb jumps to the finger at once.
                thumbPressed = true;
            case MotionEvent.ACTION_MOVE:
                selected = absoluteMinValue + share * (absoluteMaxValue - absoluteMinValue);
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
                // The release reports the value from the last down or move; the release position
                // itself does not move the thumb.
                thumbPressed = false;
                if (finalValueListener != null) finalValueListener.onValueChanged(getSelectedMinValue());
                return true;
        }
        // Other actions go to View's own handling without changing the value.
        return super.onTouchEvent(event);
    }
}
