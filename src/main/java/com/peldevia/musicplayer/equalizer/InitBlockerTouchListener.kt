/*
 * Touch listener with the same two behaviors as BlockerOnTouchListener. The activity uses it only
 * for the first setup of the blocker overlay, before the switch moves it. PASS_THROUGH lets
 * touches through and CONSUME swallows them, and an unknown mode throws NullPointerException.
 */
package com.peldevia.musicplayer.equalizer

import android.view.MotionEvent
import android.view.View

class InitBlockerTouchListener(private val mode: Int) : View.OnTouchListener {

    override fun onTouch(view: View, event: MotionEvent?): Boolean {
        when (mode) {
            MODE_PASS_THROUGH -> return false
            MODE_BLOCK -> return true
            else -> throw NullPointerException()
        }
    }

    companion object {
        private const val MODE_PASS_THROUGH = 0
        private const val MODE_BLOCK = 1

        val PASS_THROUGH: InitBlockerTouchListener =
            InitBlockerTouchListener(MODE_PASS_THROUGH)

        val CONSUME: InitBlockerTouchListener =
            InitBlockerTouchListener(MODE_BLOCK)
    }
}
