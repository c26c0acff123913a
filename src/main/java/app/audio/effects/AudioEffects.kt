/*
 * Process-wide holder of audio effect objects and their settings, with no synchronization; by
 * default the equalizer is off, bass boost is on, gain is 1.0 and all five bands are zero.
 */
package app.audio.effects

import android.media.audiofx.BassBoost
import android.media.audiofx.Equalizer

object AudioEffects {
    var equalizerState: EqualizerState? = null
    var equalizer: Equalizer? = null
    var bassBoost: BassBoost? = null
    var bassBoostEnabled = true
    var volumeGain = 1.0
    var equalizerEnabled = false
    var audioSessionId = 0
    var equalizerBands: IntArray = intArrayOf(0,0,0,0,0)
    var bassStrength: Short = -1
}
