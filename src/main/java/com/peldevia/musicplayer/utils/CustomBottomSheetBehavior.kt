/*
 * Bottom-sheet behavior that gives up every touch and nested-scroll event, so the sheet never
 * moves from user input. Any opening or closing has to come from code through the inherited
 * BottomSheetBehavior. getBehavior is the lookup for a view's behavior. It checks the
 * CoordinatorLayout params first and then the behavior's exact type, and throws
 * IllegalArgumentException at the first check that fails.
 */
package com.peldevia.musicplayer.utils

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.google.android.material.bottomsheet.BottomSheetBehavior

// Touch and nested scroll handling is switched off, so the sheet can't be dragged by the user
class CustomBottomSheetBehavior<V : View>(context: Context, attrs: AttributeSet) :
    BottomSheetBehavior<V>(context, attrs) {

    companion object {
        @JvmStatic
        fun <V : View> getBehavior(view: V): CustomBottomSheetBehavior<*> {
            // A view whose parent is not a CoordinatorLayout has other params, so it fails here
            // before any behavior is read.
            val params: CoordinatorLayout.LayoutParams =
                if (view.layoutParams is CoordinatorLayout.LayoutParams) view.layoutParams as CoordinatorLayout.LayoutParams
                else throw IllegalArgumentException("The view is not a child of CoordinatorLayout")
            val behavior = params.behavior
            // A plain BottomSheetBehavior, or no behavior at all, is rejected, because the caller
            // gets back this subclass.
            return if (behavior is CustomBottomSheetBehavior<*>) behavior
            else throw IllegalArgumentException("The view is not associated with BottomSheetBehavior")
        }
    }

    /**
     * Returning false here and below means the sheet never takes a touch, so it passes to the
     * child views.
     */
    override fun onInterceptTouchEvent(parent: CoordinatorLayout, child: V, event: MotionEvent): Boolean {
        return false
    }

    override fun onTouchEvent(parent: CoordinatorLayout, child: V, event: MotionEvent): Boolean {
        return false
    }

    /**
     * Declining here means CoordinatorLayout sends this behavior none of the later events of that
     * scroll, so the empty handlers below do nothing for the sheet.
     */
    override fun onStartNestedScroll(
        coordinatorLayout: CoordinatorLayout,
        child: V, directTargetChild: View, target: View, axes: Int,
        type: Int
    ): Boolean {
        return false
    }

    override fun onNestedPreScroll(
        coordinatorLayout: CoordinatorLayout, child: V, target: View,
        dx: Int,
        dy: Int, consumed: IntArray, type: Int
    ) {
    }

    override fun onStopNestedScroll(coordinatorLayout: CoordinatorLayout, child: V, target: View, type: Int) {}
    override fun onNestedPreFling(
        coordinatorLayout: CoordinatorLayout, child: V, target: View,
        velocityX: Float,
        velocityY: Float
    ): Boolean {
        return false
    }
}
