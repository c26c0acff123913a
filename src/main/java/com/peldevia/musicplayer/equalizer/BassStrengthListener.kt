package com.peldevia.musicplayer.equalizer

import app.audio.effects.AudioEffects

/**
 * Stateless singleton, so one instance can serve the bass knob on every screen opening.
 */
object BassStrengthListener : AnalogController.OnProgressChangedListener {
    override fun onProgressChanged(progress: Int) {
        // knob steps 0..19 are spread over the 0..1000 bass boost strength range
        AudioEffects.bassStrength = (progress * 52.63158f) .toInt().toShort()

        try {
            // Any failure, including a missing bassBoost or equalizerState, is only logged;
            // bassStrength is still updated.
            AudioEffects.bassBoost!!.setStrength(AudioEffects.bassStrength)
            AudioEffects.equalizerState!!.bassStrength = AudioEffects.bassStrength
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
