// Stand-in for superbottomsheet's CornerRadiusFrameLayout: a FrameLayout whose top corners are
// rounded by the given radius.
package com.andrefrsousa.superbottomsheet

import android.content.Context
import android.graphics.Outline
import android.util.AttributeSet
import android.view.View
import android.view.ViewOutlineProvider
import android.widget.FrameLayout

class CornerRadiusFrameLayout(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {
    private var cornerRadius = 0F

    init {
        // The outline reaches one radius below the view, so only the top corners are rounded.
        outlineProvider = object : ViewOutlineProvider() {
            override fun getOutline(view: View, outline: Outline) {
                outline.setRoundRect(0, 0, view.width, view.height + cornerRadius.toInt(), cornerRadius)
            }
        }
        clipToOutline = true
    }

    fun setCornerRadius(radius: Float) {
        cornerRadius = radius
        invalidateOutline()
    }
}
