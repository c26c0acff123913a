/*
 * Moves a handle view along this layout's height to match a RecyclerView's scroll offset, and
 * turns drags on that handle into scrollToPosition calls. Drags do nothing until
 * attachRecyclerView has run. That method registers a scroll listener which moves the handle and
 * posts a ScrollerVisibilityRunnable for this scroller on each scroll. Releasing the handle
 * schedules hide, which slides the whole scroller right by its own width unless the handle is
 * held.
 */
package com.peldevia.musicplayer.views;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import android.animation.AnimatorSet;

import app.animation.ScrollerVisibilityRunnable;

/**
 * A fast scroller at the edge of a list: its handle follows the list's scroll position and a drag
 * on it scrolls the list. It slides in while the list scrolls and hides again after a pause.
 */
public class RecyclerFastScroller extends FrameLayout {
    private static final long HIDE_DELAY = 1500L;

    public final View handle;
    public boolean suppressShow;
    public boolean animatingIn;
    public AnimatorSet animatorSet;
    private RecyclerView recyclerView;
    /**
     * This is kept as one Runnable so that removeCallbacks in postAutoHide matches the one posted;
     * a fresh method reference each time would not match.
     */
    private final Runnable hide = this::hide;

    public RecyclerFastScroller(Context context, AttributeSet attrs) {
        super(context, attrs);
        handle = new View(context);
        handle.setBackgroundColor(Color.GRAY);
        // The handle fills the width and is 48 dp tall.
        addView(handle, new LayoutParams(LayoutParams.MATCH_PARENT, (int) (48 * getResources().getDisplayMetrics().density)));
        handle.setOnTouchListener((v, event) -> {
            if (recyclerView == null) return false;
            int action = event.getActionMasked();
            // The handle counts as pressed only during down and move; up or cancel clears it and
            // starts the hide timer.
            handle.setPressed(action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE);
            if (handle.isPressed()) {
                // The fraction is the finger's screen Y minus this view's top, divided by the
                // track length (height minus handle height, at least 1). Example: with 200 items
                // and the finger halfway down, 0.5 scrolls to position 100. Past the ends the
                // position clamps to 0 or 199, and an empty adapter gives 0.
                float fraction = (event.getRawY() - getLocationY()) / Math.max(1, getHeight() - handle.getHeight());
                RecyclerView.Adapter<?> adapter = recyclerView.getAdapter();
                int count = adapter == null ? 0 : adapter.getItemCount();
                recyclerView.scrollToPosition(Math.max(0, Math.min(count - 1, (int) (fraction * count))));
            } else {
                postAutoHide();
            }
            return true;
        });
    }

    private int getLocationY() {
        int[] location = new int[2];
        getLocationOnScreen(location);
        return location[1];
    }

    public void attachRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView rv, int dx, int dy) {
                updateHandle();
                post(new ScrollerVisibilityRunnable(RecyclerFastScroller.this, true));
            }
        });
        updateHandle();
    }

    private void updateHandle() {
        int range = recyclerView.computeVerticalScrollRange() - recyclerView.computeVerticalScrollExtent();
        // Example: a scroll range of 5000 with an extent of 1000 leaves 4000 to scroll, so offset
        // 2000 gives 0.5 and puts the handle halfway down its track. A list that fits on screen
        // keeps the handle at the top.
        float fraction = range <= 0 ? 0f : recyclerView.computeVerticalScrollOffset() / (float) range;
        handle.setTranslationY(fraction * (getHeight() - handle.getHeight()));
    }

    private void hide() {
        // A held handle keeps the scroller on screen; the next release posts the hide again.
        if (!handle.isPressed()) {
            animate().translationX(getWidth()).setDuration(200L);
        }
    }

    public void postAutoHide() {
        // Removing the pending hide first means repeated calls push the 1.5 s timer back instead
        // of stacking hides.
        removeCallbacks(hide);
        postDelayed(hide, HIDE_DELAY);
    }
}
