/*
 * FrameLayout that claims each touch reaching its own onTouchEvent, which a child that handles the
 * touch first never passes up; the three constructors only forward to FrameLayout.
 */
package com.peldevia.musicplayer.views

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.FrameLayout

class MainPlayControlBox : FrameLayout {

  constructor(context: Context, set: AttributeSet?, defStyleAttr: Int)
          : super(context, set, defStyleAttr)
  constructor(context: Context, set: AttributeSet?)
          : super(context, set)
  constructor(context: Context)
          : super(context)

  // consume every touch so it doesn't reach the views below
  override fun onTouchEvent(event: MotionEvent?): Boolean {
    return true
  }

}
