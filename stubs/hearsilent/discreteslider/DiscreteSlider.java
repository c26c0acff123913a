// Stand-in for hearsilent's DiscreteSlider: a slider over count steps (0..count-1, app:count)
// drawn as a track and a thumb; a touch moves the progress and tells the listener.
package hearsilent.discreteslider;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import media.best.audio.music.sound.musicplayer.R;

public class DiscreteSlider extends View {
    public static class OnValueChangedListener {
        public void onValueChanged(int progress, boolean fromUser) {
        }
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Set only when the view is built; the library also changes it through setCount.
     */
    private final int count;
    private int trackColor = Color.WHITE;
    private int inactiveTrackColor = Color.GRAY;
    private int progress;
    private OnValueChangedListener listener;

    public DiscreteSlider(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.DiscreteSlider);
        count = Math.max(2, a.getInt(R.styleable.DiscreteSlider_count, 2));
        a.recycle();
        paint.setStrokeCap(Paint.Cap.ROUND);
    }

    public void setTrackColor(int color) {
        trackColor = color;
        invalidate();
    }

    public void setInactiveTrackColor(int color) {
        inactiveTrackColor = color;
        invalidate();
    }

    public void setProgress(int progress) {
        moveTo(progress, false);
    }

    public void setOnValueChangedListener(OnValueChangedListener listener) {
        this.listener = listener;
    }

    private void moveTo(int progress, boolean fromUser) {
        progress = Math.max(0, Math.min(count - 1, progress));
        if (progress == this.progress) return;
        this.progress = progress;
        invalidate();
        if (listener != null) listener.onValueChanged(progress, fromUser);
    }

    private float radius() {
        return getHeight() / 4f;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float r = radius(), start = r, end = getWidth() - r, y = getHeight() / 2f;
        float x = start + (end - start) * progress / (count - 1);
        paint.setStrokeWidth(r / 2);
        paint.setColor(inactiveTrackColor);
        canvas.drawLine(x, y, end, y, paint);
        paint.setColor(trackColor);
        canvas.drawLine(start, y, x, y, paint);
        canvas.drawCircle(x, y, r, paint);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float r = radius(), span = getWidth() - 2 * r;
        if (!isEnabled() || span <= 0) return false;
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE || action == MotionEvent.ACTION_UP)
            moveTo(Math.round((event.getX() - r) / span * (count - 1)), true);
        return true;
    }
}
