package com.peldevia.musicplayer.utils

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

class SquareLayout : FrameLayout {

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    /**
     * The measured height follows the width, so a 300-pixel-wide slot always yields a 300 by 300
     * layout.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // the width spec is used for both sides to keep the layout square
        super.onMeasure(widthMeasureSpec,widthMeasureSpec)
    }
}
