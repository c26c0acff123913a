/*
 * Touch listener with two shared instances. PASS_THROUGH returns false, so touches reach the views
 * beneath. CONSUME returns true, so touches are swallowed. The equalizer switch moves a blocker
 * overlay between them, and any other mode throws NullPointerException on the first touch.
 */
package com.peldevia.musicplayer.equalizer

import android.view.MotionEvent
import android.view.View

class BlockerOnTouchListener(private val mode: Int) : View.OnTouchListener {

    override fun onTouch(view: View, event: MotionEvent): Boolean {
        when (mode) {
            MODE_PASS_THROUGH -> return false
            MODE_BLOCK -> return true
            else -> throw NullPointerException()
        }
    }

    companion object {
        private const val MODE_PASS_THROUGH = 0
        private const val MODE_BLOCK = 1

        val PASS_THROUGH: BlockerOnTouchListener =
            BlockerOnTouchListener(MODE_PASS_THROUGH)

        val CONSUME: BlockerOnTouchListener =
            BlockerOnTouchListener(MODE_BLOCK)
    }
}
