// Stand-in for materialplaypausedrawable's MaterialPlayPauseDrawable: draws the play triangle or
// the two pause bars for its state and, while visible, morphs from one to the other.
package me.zhanghai.android.materialplaypausedrawable;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

public class MaterialPlayPauseDrawable extends Drawable {
    public enum State { Play, Pause }

    // Two quadrilaterals on a 24x24 grid: the halves of the triangle and the two bars.
    private static final float[] PLAY = {8, 5, 13.5f, 8.5f, 13.5f, 15.5f, 8, 19, 13.5f, 8.5f, 19, 12, 19, 12, 13.5f, 15.5f};
    private static final float[] PAUSE = {6, 5, 10, 5, 10, 19, 6, 19, 14, 5, 18, 5, 18, 19, 14, 19};

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private final ValueAnimator animator = ValueAnimator.ofFloat(0, 1);
    private State currentState = State.Play;
    private State nextState;
    // 0 is the play shape, 1 the pause shape.
    private float fraction;

    public MaterialPlayPauseDrawable(Context context) {
        paint.setColor(Color.WHITE);
        animator.addUpdateListener(animation -> {
            float f = (float) animation.getAnimatedValue();
            fraction = currentState == State.Play ? f : 1 - f;
            invalidateSelf();
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (nextState != null) jumpToState(nextState);
            }
        });
    }

    public State getPlayPauseState() {
        return nextState != null ? nextState : currentState;
    }

    public void setAnimationDuration(long duration) {
        animator.setDuration(duration);
    }

    /** While visible the shape morphs to the new state; otherwise it jumps there. */
    public void setState(State state) {
        if (!isVisible()) {
            jumpToState(state);
            return;
        }
        if (getPlayPauseState() == state) return;
        // A morph still running is finished at once, then the next one starts from its end.
        if (nextState != null) jumpToState(nextState);
        if (currentState != state) {
            nextState = state;
            animator.start();
        }
    }

    public void jumpToState(State state) {
        nextState = null;
        animator.cancel();
        currentState = state;
        fraction = state == State.Pause ? 1 : 0;
        invalidateSelf();
    }

    @Override
    public void draw(Canvas canvas) {
        Rect b = getBounds();
        float sx = b.width() / 24f, sy = b.height() / 24f;
        path.reset();
        for (int i = 0; i < 16; i += 2) {
            float x = b.left + (PLAY[i] + (PAUSE[i] - PLAY[i]) * fraction) * sx;
            float y = b.top + (PLAY[i + 1] + (PAUSE[i + 1] - PLAY[i + 1]) * fraction) * sy;
            if (i % 8 == 0) path.moveTo(x, y);
            else path.lineTo(x, y);
            if (i % 8 == 6) path.close();
        }
        canvas.drawPath(path, paint);
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
