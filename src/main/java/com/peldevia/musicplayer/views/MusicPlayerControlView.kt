/*
 * Extends ExoPlayer's PlayerControlView with a control dispatcher that reports play and pause
 * requests to an optional listener.
 */
package com.peldevia.musicplayer.views

import android.content.Context
import android.util.AttributeSet
import com.google.android.exoplayer2.DefaultControlDispatcher
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.ui.PlayerControlView

/**
 * ExoPlayer's control view that also tells a listener when its play or pause button is pressed.
 */
class MusicPlayerControlView(context: Context, attrs: AttributeSet?) : PlayerControlView(context, attrs) {
    private var clickPlayOrPauseListener: ClickPlayOrPauseListener? = null

    interface ClickPlayOrPauseListener {
        fun onClickPlayOrPause()
    }

    init {
        setControlDispatcher(object : DefaultControlDispatcher() {
            // The player call runs first and its result is returned unchanged. The listener is
            // told on every call, for play and for pause alike, even when dispatch reports false.
            override fun dispatchSetPlayWhenReady(player: Player, playWhenReady: Boolean): Boolean {
                val dispatched = super.dispatchSetPlayWhenReady(player, playWhenReady)
                clickPlayOrPauseListener?.onClickPlayOrPause()
                return dispatched
            }
        })
    }

    /**
     * Passing null stops the callbacks, while the dispatcher keeps working.
     */
    fun setClickPlayOrPauseListener(listener: ClickPlayOrPauseListener?) {
        clickPlayOrPauseListener = listener
    }
}
