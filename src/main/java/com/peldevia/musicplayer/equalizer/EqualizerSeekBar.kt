/*
 * Draws a vertical control for one equalizer band and turns touches into a progress value. onDraw
 * maps progress onto a track inset 12 px inside the top and bottom padding. onTouchEvent does the
 * reverse, mapping the finger's height on that same track back to a progress and redrawing.
 * setProgress and setMaxValue only store and redraw, so the listeners hear only of changes made by
 * touch.
 */
package com.peldevia.musicplayer.equalizer

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View

/**
 * Vertical bar for one equalizer band: progress runs 0..maxValue from the bottom up. A drag tells
 * the start listener once, then the progress listener with the new progress and this bar's id.
 */
class EqualizerSeekBar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {
    private var barId = 0
    private var maxValue = 100
    private var progress = 0
    private var startListener: (() -> Unit)? = null
    private var progressListener: ((Int, Int?) -> Unit)? = null
    private val trackPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.GRAY; strokeWidth = 4f }
    private val thumbPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.parseColor("#FCD00B"); strokeWidth = 4f }

    fun setBarId(id: Int) {
        barId = id
    }

    fun setMaxValue(max: Int) {
        maxValue = max
        invalidate()
    }

    fun setProgress(value: Int) {
        progress = value
        invalidate()
    }

    fun getProgress() = progress

    fun setOnStartTrackingTouch(listener: () -> Unit) {
        startListener = listener
    }

    fun setOnProgressChangeListener(listener: (Int, Int?) -> Unit) {
        progressListener = listener
    }

    override fun onDraw(canvas: Canvas) {
        val x = width / 2f
        val top = paddingTop + 12f
        val bottom = height - paddingBottom - 12f
        // Example: height 200 with no padding gives a track from 12 to 188, and progress 25 of 100
        // puts the thumb at 188 - 176 * 25 / 100 = 144. A max of zero or less keeps the thumb at
        // the bottom.
        val y = if (maxValue > 0) bottom - (bottom - top) * progress / maxValue else bottom
        canvas.drawLine(x, top, x, bottom, trackPaint)
        canvas.drawLine(x, y, x, bottom, thumbPaint)
        canvas.drawCircle(x, y, 12f, thumbPaint)
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (!isEnabled) return false
        when (event.action) {
            // Down calls the start listener and still goes on to set the progress at the touch
            // point, so the first touch moves the thumb. Other actions, such as a cancel, go to
            // View's own handling.
            MotionEvent.ACTION_DOWN -> startListener?.invoke()
            MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP -> {}
            else -> return super.onTouchEvent(event)
        }
        val top = paddingTop + 12f
        val bottom = height - paddingBottom - 12f
        // Height is measured up from the bottom and clamped to 0..1. On the track above, a touch
        // at y 100 gives (188 - 100) / 176 = 0.5, which is progress 50 of 100.
        val share = if (bottom > top) ((bottom - event.y) / (bottom - top)).coerceIn(0f, 1f) else 0f
        progress = Math.round(share * maxValue)
        invalidate()
        progressListener?.invoke(progress, barId)
        return true
    }
}
