/*
 * Keeps a selected range in float fields and draws it as two thumbs on a horizontal track inset by
 * the thumb radius. xOf maps a value to an x position and valueAt maps it back, both over the span
 * from absoluteMinValue to absoluteMaxValue. apply(), setting the listener and each touch step
 * store the range, redraw it and report it rounded to whole numbers. apply() and touches keep
 * selectedMin no greater than selectedMax.
 */
package com.peldevia.musicplayer.views.crystalrangeseekbar.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import app.animation.listener.RangeChangeListener;

/**
 * Bar with two thumbs choosing a range between absoluteMinValue and absoluteMaxValue. apply()
 * moves the thumbs to minStartValue and maxStartValue; the listener hears each range (as Longs)
 * when it is set, on apply() and while a thumb is dragged.
 */
public class CrystalRangeSeekbar extends View {
    public float minStartValue, absoluteMinStartValue, minValue, absoluteMinValue;
    public float maxStartValue, absoluteMaxStartValue, maxValue, absoluteMaxValue;
    private float selectedMin, selectedMax;
    private boolean draggingMin;
    private RangeChangeListener listener;
    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint rangePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float thumbRadius;

    public CrystalRangeSeekbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The thumb radius is 10 dp, and the track and range lines are half that wide.
        thumbRadius = 10 * getResources().getDisplayMetrics().density;
        trackPaint.setColor(Color.GRAY);
        trackPaint.setStrokeWidth(thumbRadius / 2);
        rangePaint.setColor(Color.parseColor("#FCD00B"));
        rangePaint.setStrokeWidth(thumbRadius / 2);
    }

    public void apply() {
        selectedMin = clamp(minStartValue);
        // Example over 0..100: start values -5 and 40 give 0 and 40, while 60 and 30 give 60 and
        // 60, because max is raised to min.
        selectedMax = Math.max(selectedMin, clamp(maxStartValue));
        invalidate();
        notifyRange();
    }

    public void setOnRangeSeekbarChangeListener(RangeChangeListener listener) {
        this.listener = listener;
        // Fires at once with the current range, which is 0 to 0 until apply() or a touch sets one.
        notifyRange();
    }

    public Number getSelectedMinValue() {
        // Rounding through double makes the returned Number a Long.
        return Math.round((double) selectedMin);
    }

    public Number getSelectedMaxValue() {
        return Math.round((double) selectedMax);
    }

    private float clamp(float value) {
        return Math.max(absoluteMinValue, Math.min(absoluteMaxValue, value));
    }

    private void notifyRange() {
        if (listener != null)
            listener.onRangeChanged(getSelectedMinValue(), getSelectedMaxValue());
    }

    private float xOf(float value) {
        float span = absoluteMaxValue - absoluteMinValue;
        float width = getWidth() - 2 * thumbRadius;
        // Example: a width of 220 px with a 10 px radius leaves 200 px, so over 0..100 a value of
        // 25 sits at 10 + 50 = 60. A zero span puts every value at the left end.
        return thumbRadius + (span > 0 ? (value - absoluteMinValue) / span * width : 0);
    }

    private float valueAt(float x) {
        float width = getWidth() - 2 * thumbRadius;
        // Touches left or right of the track clamp to the end values.
        float share = width > 0 ? Math.max(0, Math.min(1, (x - thumbRadius) / width)) : 0;
        return absoluteMinValue + share * (absoluteMaxValue - absoluteMinValue);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float y = getHeight() / 2f;
        canvas.drawLine(thumbRadius, y, getWidth() - thumbRadius, y, trackPaint);
        canvas.drawLine(xOf(selectedMin), y, xOf(selectedMax), y, rangePaint);
        canvas.drawCircle(xOf(selectedMin), y, thumbRadius, rangePaint);
        canvas.drawCircle(xOf(selectedMax), y, thumbRadius, rangePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) return false;
        float value = valueAt(event.getX());
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // The nearer thumb follows the finger.
                draggingMin = Math.abs(event.getX() - xOf(selectedMin)) <= Math.abs(event.getX() - xOf(selectedMax));
            // The down event falls through to here, so the chosen thumb jumps to the finger at
            // once; ties in the check above go to the min thumb.
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                // Each thumb stops at the other, so the range never inverts.
                if (draggingMin) selectedMin = Math.min(value, selectedMax);
                else selectedMax = Math.max(value, selectedMin);
                invalidate();
                notifyRange();
                return true;
        }
        // Other actions go to View's own handling, and the range stays where the last move left
        // it.
        return super.onTouchEvent(event);
    }
}
