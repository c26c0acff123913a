/*
 * Draws a rotary dial of 24 angular positions, with dots on positions 3 through 21, and turns
 * drags around its centre into a stepped value kept in progressValue. onDraw recomputes the centre
 * and radius from the view size. It paints dots up to the current position with activeTickPaint
 * and the rest with tickPaint, then draws the knob bitmap rotated 15 degrees per step and the
 * label below. onTouchEvent records the sector under the finger on ACTION_DOWN. On each
 * ACTION_MOVE it adds the sector change to progressValue, clamps it to 3..21 and requests a
 * redraw. getProgress and the listener both report progressValue minus 2.
 */
package com.peldevia.musicplayer.equalizer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import media.best.audio.music.sound.musicplayer.R;

public class AnalogController extends View {
    /**
     * Set on every onDraw and read by onTouchEvent; before the first draw they are 0, so touches
     * are measured from the top-left corner.
     */
    public float centerX;
    public float centerY;
    /**
     * Sector index 0..23 of the latest ACTION_MOVE, 15 degrees each, counted clockwise on screen
     * from straight below the centre.
     */
    public float currentSector;
    public Paint indicatorPaint;
    public Paint labelPaint;
    public int lineColor;
    public String label;
    public Paint activeTickPaint;
    /**
     * Sector of the previous touch event; its difference to currentSector is the number of steps
     * added to progressValue.
     */
    public float previousSector;
    /**
     * Dial position in steps; touch input keeps it in 3..21, so the default 3 is the first dot and
     * getProgress returns 1.
     */
    public float progressValue = 3f;
    public Paint tickPaint;
    public OnProgressChangedListener progressListener;
    public int progressColor;
    public Bitmap knobBitmap;

    public interface OnProgressChangedListener {
        void onProgressChanged(int progress);
    }


    public AnalogController(Context context) {
        super(context);
        knobBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.knob);

        initPaints();
    }

    public AnalogController(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        knobBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.knob);

        initPaints();
    }

    public AnalogController(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        knobBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.knob);

        initPaints();
    }

    public void initPaints() {
        labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        labelPaint.setColor(Color.WHITE);
        labelPaint.setStyle(Paint.Style.FILL);
        labelPaint.setTextSize(30.0f);
        labelPaint.setFakeBoldText(true);
        labelPaint.setTextAlign(Paint.Align.CENTER);
        tickPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        activeTickPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        activeTickPaint.setStyle(Paint.Style.FILL);
        indicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        indicatorPaint.setColor(Color.parseColor("#FCD00B"));
        indicatorPaint.setStrokeWidth(5.0f);
        label = "VOLUME";
    }

    public String getLabel() {
        return label;
    }

    public int getLineColor() {
        return lineColor;
    }

    /**
     * Maps the dial range 3..21 to 1..19; a value passed to setProgress comes back unchanged.
     */
    public int getProgress() {
        return (int) (progressValue - 2.0f);
    }

    public int getProgressColor() {
        return progressColor;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        centerX = ((float) getWidth()) / 2.0f;
        centerY = ((float) getHeight()) / 2.0f;
        // Dot ring radius is 90.625 percent of half the smaller side, e.g. a 320 by 400 view gives
        // a centre of 160, 200 and a radius of 145.
        int min = (int) (Math.min(centerX, centerY) * 0.90625f);
        // max and min2 clamp the split point into 3..21, so a value from setProgress outside that
        // range still draws only the 19 dots.
        float max = Math.max(3.0f, progressValue);
        float min2 = Math.min(progressValue, 21.0f);
        // Dots from the current position to the end of the dial
        for (int i = (int) max; i < 22; i++) {
            float f = centerX;
            double d = (double) min;
            // Position i sits at angle 2π(1 − i/24) with x from sin and y from cos; since screen y
            // grows downward, i = 0 is straight below the centre, 3 lower left, 12 top and 21
            // lower right, leaving a gap without dots at the bottom.
            double d2 = 1.0d - (((float) i) / 24.0f);
            float f2 = centerY + ((float) (Math.cos(6.283185307179586d * d2) * d));
            tickPaint.setColor(Color.parseColor("#ccffffff"));
            canvas.drawCircle(f + ((float) (d * Math.sin(6.283185307179586d * d2))), f2, ((float) min) / 14.0f, tickPaint);
        }
        // Dots from the start of the dial up to the current position
        for (int i2 = 3; ((float) i2) <= min2; i2++) {
            float f3 = centerX;
            double d4 = (double) min;
            double d5 = 1.0d - (((float) i2) / 24.0f);
            float f4 = centerY + ((float) (Math.cos(6.283185307179586d * d5) * d4));
            canvas.drawCircle(f3 + ((float) (d4 * Math.sin(6.283185307179586d * d5))), f4, ((float) min) / 14.0f, activeTickPaint);
        }
        double d7 = 1.0d - (progressValue / 24.0f);
        double sin3 = Math.sin(d7 * 6.283185307179586d);
        double cos = Math.cos(6.283185307179586d * d7);
        double sin4 = Math.sin(d7 * 6.283185307179586d);
        double cos2 = Math.cos(6.283185307179586d * d7);
        float f5 = centerX;
        float f6 = (float) min;
        float f7 = 0.8666667f * f6;
        float f8 = centerY;
        // Each step is 360/24 = 15 degrees, so at progress 12 the knob bitmap is turned 180
        // degrees about the centre.
        canvas.rotate(((180.0f * progressValue) * 2.0f) / 24.0f, f5, f8);
        // The knob square has a half-side of 0.8667 times the ring radius, so it stays inside the
        // dots; with radius 145 that is about 126 pixels.
        RectF rectF = new RectF(f5 - f7, f8 - f7, f5 + f7, f8 + f7);
        canvas.drawBitmap(knobBitmap, null, rectF, this.tickPaint);
        // Undoing the rotation before drawing text keeps the label upright.
        canvas.rotate(((progressValue * -2.0f) * 180.0f) / 24.0f, centerX, centerY);
        tickPaint.setColor(Color.parseColor("#ccffffff"));
        // The label baseline sits 1.2 radii below the centre, under the gap at the bottom of the
        // ring.
        canvas.drawText(label, centerX, ((float) (min * 1.2d)) + centerY, this.labelPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        // The listener receives the value as it stood before this event, so a drag's last step is
        // reported only on the next event, such as ACTION_UP.
        OnProgressChangedListener onProgressChangedListener = progressListener;
        if (onProgressChangedListener != null) {
            onProgressChangedListener.onProgressChanged((int) (progressValue - 2.0f));
        }
        boolean handled = true;
        // Down and up return true, so the rest of the gesture keeps arriving here.
        if (motionEvent.getAction() != MotionEvent.ACTION_DOWN) {
            if (motionEvent.getAction() == MotionEvent.ACTION_MOVE) {
                // Angle of the touch point, split into 24 sectors of 15 degrees
                double atan2 = Math.atan2((double) (motionEvent.getY() - centerY),
                        (double) (motionEvent.getX() - centerX));
                // atan2 gives -180..180 degrees with 90 pointing down on screen; subtracting 90
                // and wrapping negatives makes 0 straight down, increasing clockwise. E.g. a touch
                // straight above gives -90, then -180, then 180, which is sector 12.
                double d = atan2 * 180.0d;
                currentSector = (float) (d / Math.PI);
                float f = currentSector - 90.0f;
                currentSector = f;
                if (f < 0.0f) {
                    currentSector = f + 360.0f;
                }
                currentSector = (float) Math.floor((double) (currentSector / 15.0f));
                float f2 = currentSector;
                // Passing clockwise through the bottom, from sector 23 to 0, counts as one step up
                // instead of the raw difference of -23.
                if (f2 == 0.0f && previousSector == 23.0f) {
                    progressValue += 1.0f;
                    if (progressValue > 21.0f) {
                        progressValue = 21.0f;
                    }
                    previousSector = f2;
                } else if (f2 == 23.0f && previousSector == 0.0f) {
                    progressValue -= 1.0f;
                    if (progressValue < 3.0f) {
                        progressValue = 3.0f;
                    }
                    previousSector = f2;
                } else {
                    // Otherwise the raw sector difference is added, so a fast move that skips
                    // sectors moves several steps at once before the clamp to 3..21.
                    progressValue += f2 - previousSector;
                    if (progressValue > 21.0f) {
                        progressValue = 21.0f;
                    }
                    if (progressValue < 3.0f) {
                        progressValue = 3.0f;
                    }
                    previousSector = f2;
                }
                // Only ACTION_MOVE redraws; ACTION_DOWN just records the starting sector.
                invalidate();
                return true;
            } else if (motionEvent.getAction() != MotionEvent.ACTION_UP) {
                // Other actions, such as cancel, go to the default View handling.
                handled = super.onTouchEvent(motionEvent);
            }
        } else {
            // Same angle-to-sector mapping as ACTION_MOVE, so the first move measures its change
            // from the sector where the finger went down.
            double atan22 = Math.atan2((double) (motionEvent.getY() - centerY),
                    (double) (motionEvent.getX() - centerX));
            double d2 = 180.0d * atan22;
            previousSector = (float) (d2 / Math.PI);
            float f5 = previousSector - 90.0f;
            previousSector = f5;
            if (f5 < 0.0f) {
                previousSector = f5 + 360.0f;
            }
            previousSector = (float) Math.floor((double) (previousSector / 15.0f));
        }
        return handled;
    }

    public void setLabel(String str) {
        label = str;
    }

    public void setLineColor(int color) {
        lineColor = color;
    }

    public void setOnProgressChangedListener(OnProgressChangedListener onProgressChangedListener) {
        progressListener = onProgressChangedListener;
    }

    /**
     * Stores progress + 2 without clamping or redrawing. The next drag clamps it back into 3..21.
     */
    public void setProgress(int progress) {
        progressValue = (float) (progress + 2);
    }

    public void setProgressColor(int color) {
        progressColor = color;
    }
}
