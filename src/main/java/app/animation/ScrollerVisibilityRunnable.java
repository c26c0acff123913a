/*
 * Posted against a RecyclerFastScroller to reveal it. Unless showing is suppressed, it enables the
 * handle and moves the scroller back to translation zero, sliding it over 100 ms when showing is
 * true and snapping it otherwise. It then asks the scroller to schedule its automatic hide. The
 * animatingIn flag and animatorSet live on the scroller and are set and cleared here.
 */
package app.animation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;

import com.peldevia.musicplayer.views.RecyclerFastScroller;

public class ScrollerVisibilityRunnable implements Runnable {
    public final boolean showing;
    public final RecyclerFastScroller scroller;

    public ScrollerVisibilityRunnable(RecyclerFastScroller scroller, boolean showing) {
        this.scroller = scroller;
        this.showing = showing;
    }

    @Override
    public void run() {
        RecyclerFastScroller recyclerFastScroller = this.scroller;
        // When showing is suppressed nothing else runs, not even the auto-hide scheduling at the
        // end.
        if (recyclerFastScroller.suppressShow) {
            return;
        }
        recyclerFastScroller.handle.setEnabled(true);
        if (this.showing) {
            // No animation starts if a slide-in is already under way or the scroller already sits
            // at zero, but postAutoHide below still runs.
            if (!this.scroller.animatingIn && this.scroller.getTranslationX() != 0.0f) {
                AnimatorSet animatorSet = this.scroller.animatorSet;
                // A running set is cancelled before it is replaced, so two animations never drive
                // translationX at once.
                if (animatorSet != null && animatorSet.isStarted()) {
                    this.scroller.animatorSet.cancel();
                }
                this.scroller.animatorSet = new AnimatorSet();
                ObjectAnimator ofFloat = ObjectAnimator.ofFloat(this.scroller, View.TRANSLATION_X, 0.0f);
                ofFloat.setInterpolator(new androidx.interpolator.view.animation.LinearOutSlowInInterpolator());
                ofFloat.setDuration(100L);
                ofFloat.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animator) {
                        super.onAnimationEnd(animator);
                        ScrollerVisibilityRunnable.this.scroller.animatingIn = false;
                    }
                });
                ScrollerVisibilityRunnable.this.scroller.animatingIn = true;
                ScrollerVisibilityRunnable.this.scroller.animatorSet.play(ofFloat);
                ScrollerVisibilityRunnable.this.scroller.animatorSet.start();
            }
        } else {
            recyclerFastScroller.setTranslationX(0.0f);
        }
        this.scroller.postAutoHide();
    }
}
