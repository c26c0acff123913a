/*
 * Callback for WaveformSeekBar progress changes; the bar argument may be null.
 */
package app.waveform

import com.masoudss.lib.WaveformSeekBar

interface ProgressListener {
    fun onProgressChanged(seekBar: WaveformSeekBar?, progress: Float, fromUser: Boolean)
}
