/*
 * Layout manager that adds a smooth scroller which stops with the target view centred in the list;
 * the constructors only forward to LinearLayoutManager.
 */
package com.peldevia.musicplayer.utils

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller

class CenterLayoutManager : LinearLayoutManager {
    constructor(context: Context?, orientation: Int, reverseLayout: Boolean) : super(context, orientation, reverseLayout)
    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int, defStyleRes: Int) : super(context, attrs, defStyleAttr, defStyleRes)

    class CenterSmoothScroller(context: Context) : LinearSmoothScroller(context) {
        // Scroll distance that puts the view's center on the box's center
        override fun calculateDtToFit(viewStart: Int,
                       viewEnd: Int,
                       boxStart: Int,
                       boxEnd: Int,
                       snapPreference: Int
        ): Int {
            // Box centre minus view centre, with integer halves and snapPreference ignored: box
            // 0..1000 and view 100..300 give 500 - 200 = 300, so the view moves 300 toward the end
            // and its centre lands at 500.
            return boxStart + (boxEnd - boxStart) / 2 - (viewStart + (viewEnd - viewStart) / 2)
        }
    }
}
