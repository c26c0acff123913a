// Stand-in for WaveformSeekBar (com.masoudss.lib): draws its samples as bars, those left of the
// progress (0..100) lit; a touch moves the progress and tells the listener.
package com.masoudss.lib

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import app.waveform.ProgressListener
import app.waveform.util.Alignment
import app.waveform.util.dpToPx

class WaveformSeekBar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {
    private var sample: IntArray? = null
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    /**
     * Bar width and gap are fixed at 2dp and 1dp in this stub, whereas the library's
     * WaveformSeekBar lets both be set.
     */
    private val waveWidth = dpToPx(context, 2)
    private val waveGap = dpToPx(context, 1)

    var waveGravity = Alignment.CENTER
    var onProgressChanged: ProgressListener? = null
    var progress = 0F
        set(value) {
            field = value
            invalidate()
        }

    fun setSampleFrom(samples: IntArray) {
        sample = samples
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        val samples = sample ?: return
        if (samples.isEmpty()) return
        val max = samples.maxOrNull()!!.coerceAtLeast(1)
        val step = width.toFloat() / samples.size
        val barWidth = waveWidth.coerceAtMost(step - waveGap).coerceAtLeast(1F)
        val progressX = width * progress / 100F
        samples.forEachIndexed { i, s ->
            val h = height * s.coerceAtLeast(0) / max.toFloat()
            val top = when (waveGravity) {
                Alignment.TOP -> 0F
                Alignment.CENTER -> (height - h) / 2
                Alignment.BOTTOM -> height - h
            }
            val x = i * step
            // Colors are fixed white and gray in this stub, whereas the library's view lets the
            // progress and background colors be set.
            paint.color = if (x < progressX) Color.WHITE else Color.GRAY
            canvas.drawRect(x, top, x + barWidth, top + h, paint)
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (!isEnabled || width == 0) return false
        when (event.action) {
            MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP -> {
                progress = (event.x / width * 100F).coerceIn(0F, 100F)
                onProgressChanged?.onProgressChanged(this, progress, true)
            }
        }
        return true
    }
}
