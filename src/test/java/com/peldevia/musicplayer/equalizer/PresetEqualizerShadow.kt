package com.peldevia.musicplayer.equalizer

import android.media.audiofx.Equalizer
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowEqualizer
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.util.Optional

/**
 * The device's equalizer effect as the test needs it: levels -1500..1500 mB, flat at first, and two presets whose
 * band levels take effect on usePreset (Robolectric's own has no range and no presets).
 */
@Implements(Equalizer::class)
class PresetEqualizerShadow : ShadowEqualizer() {
    private fun bytes(vararg ints: Int) =
        ByteBuffer.allocate(4 * ints.size).order(ByteOrder.nativeOrder()).apply { ints.forEach { putInt(it) } }.array()

    private fun shorts(vararg values: Int) =
        ByteBuffer.allocate(2 * values.size).order(ByteOrder.nativeOrder()).apply { values.forEach { putShort(it.toShort()) } }.array()

    override fun getDefaultParameter(parameter: ByteBuffer): Optional<ByteBuffer> {
        val value = when (parameter) {
            ByteBuffer.wrap(bytes(1)) -> shorts(MIN, MAX) // level range
            ByteBuffer.wrap(bytes(7)) -> shorts(PRESETS.size) // number of presets
            ByteBuffer.wrap(bytes(8, 0)) -> "Rock".toByteArray() // preset names
            ByteBuffer.wrap(bytes(8, 1)) -> "Jazz".toByteArray()
            in (0 until 5).map { ByteBuffer.wrap(bytes(2, it)) } -> shorts(0) // band levels start flat
            else -> return super.getDefaultParameter(parameter)
        }
        return Optional.of(ByteBuffer.wrap(value))
    }

    @Implementation
    override fun native_setParameter(psize: Int, param: ByteArray, vsize: Int, value: ByteArray): Int {
        val status = super.native_setParameter(psize, param, vsize, value)
        if (psize == 4 && param.contentEquals(bytes(6))) { // current preset: its levels take effect
            val preset = ByteBuffer.wrap(value).order(ByteOrder.nativeOrder()).short.toInt()
            PRESETS[preset].forEachIndexed { band, level -> super.native_setParameter(8, bytes(2, band), 2, shorts(level)) }
        }
        return status
    }

    companion object {
        const val MIN = -1500
        const val MAX = 1500
        val PRESETS = arrayOf(intArrayOf(500, 300, 0, 300, 500), intArrayOf(-600, -300, 0, 300, 600))
    }
}
