package com.peldevia.musicplayer.equalizer

import app.audio.effects.AudioEffects

/**
 * Stateless singleton, so one instance can serve the bass knob on every screen opening.
 */
object BassStrengthListener : AnalogController.OnProgressChangedListener {
    override fun onProgressChanged(i: Int) {
        // knob steps 0..19 are spread over the 0..1000 bass boost strength range
        AudioEffects.lastPreset = (i * 52.63158f) .toInt().toShort()

        try {
            // Any failure, including a missing bassBoost or presets, is only logged; lastPreset is
            // still updated.
            AudioEffects.bassBoost!!.setStrength(AudioEffects.lastPreset)
            AudioEffects.presets!!.presetIndex = AudioEffects.lastPreset
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
