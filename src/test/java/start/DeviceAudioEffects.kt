package start

import android.media.audiofx.AudioEffect
import android.media.audiofx.BassBoost
import android.media.audiofx.Equalizer
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowAudioEffect
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.util.Optional

/*
 * Stand-in for the device's audio effects, which belong to the host (Robolectric's equalizer has no
 * level range and no presets, and it has no bass boost). Apply both where the device is set up:
 * @Config(shadows = [DeviceEqualizer::class, DeviceBassBoost::class]).
 * Parameters and values are in the device's byte order, as AudioEffect packs them.
 */
private fun ints(vararg values: Int) =
    ByteBuffer.allocate(4 * values.size).order(ByteOrder.nativeOrder()).apply { values.forEach { putInt(it) } }.array()

/**
 * Each value becomes two bytes, and values outside the Short range wrap. For example, shorts(MIN,
 * MAX) gives 4 bytes.
 */
private fun shorts(vararg values: Int) =
    ByteBuffer.allocate(2 * values.size).order(ByteOrder.nativeOrder()).apply { values.forEach { putShort(it.toShort()) } }.array()

/** The parameter's ints: the parameter itself, then its argument (a band or a preset) if any. */
private fun key(parameter: ByteBuffer): IntArray {
    // Reads absolute indexes from 0, which assumes the buffer's position is 0. For example,
    // (PARAM_BAND_LEVEL, 2) in 8 bytes gives [PARAM_BAND_LEVEL, 2].
    val buffer = parameter.duplicate().order(ByteOrder.nativeOrder())
    return IntArray(buffer.remaining() / 4) { buffer.getInt(4 * it) }
}

/**
 * The equalizer: [bands] bands (five unless a test sets fewer; none: the device has no equalizer and
 * refuses every parameter), levels MIN..MAX mB and flat at first, and presets whose levels take effect.
 */
@Implements(Equalizer::class)
class DeviceEqualizer : ShadowAudioEffect() {
    @Implementation
    override fun native_getParameter(psize: Int, param: ByteArray, vsize: Int, value: ByteArray): Int {
        val key = key(ByteBuffer.wrap(param, 0, psize))
        val band = key[0] == Equalizer.PARAM_BAND_LEVEL || key[0] == Equalizer.PARAM_CENTER_FREQ
        // A band at or past the band count is refused, and with no bands every parameter is
        // refused.
        if (bands == 0 || band && key[1] >= bands) return AudioEffect.ERROR_BAD_VALUE
        return super.native_getParameter(psize, param, vsize, value)
    }

    override fun getDefaultParameter(parameter: ByteBuffer): Optional<ByteBuffer> {
        val key = key(parameter)
        val value = when (key[0]) {
            Equalizer.PARAM_NUM_BANDS -> shorts(bands)
            Equalizer.PARAM_LEVEL_RANGE -> shorts(MIN, MAX)
            Equalizer.PARAM_BAND_LEVEL -> shorts(0)
            // Band 1 gives 230000 mHz.
            Equalizer.PARAM_CENTER_FREQ -> ints(CENTRES[key[1]] * 1000) // milliHertz
            Equalizer.PARAM_GET_NUM_OF_PRESETS -> shorts(PRESETS.size)
            // The name's bytes are in the default charset, with no terminator.
            Equalizer.PARAM_GET_PRESET_NAME -> PRESETS.keys.elementAt(key[1]).toByteArray()
            else -> return Optional.empty()
        }
        return Optional.of(ByteBuffer.wrap(value))
    }

    @Implementation
    override fun native_setParameter(psize: Int, param: ByteArray, vsize: Int, value: ByteArray): Int {
        val status = super.native_setParameter(psize, param, vsize, value)
        // After the preset itself is stored, each band is set to the preset's level. For example,
        // preset 1 (Jazz) sets band 0 to -600.
        if (key(ByteBuffer.wrap(param, 0, psize))[0] == Equalizer.PARAM_CURRENT_PRESET) {
            val preset = ByteBuffer.wrap(value).order(ByteOrder.nativeOrder()).short.toInt()
            PRESETS.values.elementAt(preset).forEachIndexed { band, level ->
                super.native_setParameter(8, ints(Equalizer.PARAM_BAND_LEVEL, band), 2, shorts(level))
            }
        }
        // Reports the status of storing the preset; the band writes' results are not checked.
        return status
    }

    companion object {
        /**
         * Shared by every instance for the whole JVM, so a test that lowers it affects the tests
         * after it.
         */
        var bands = 5
        /**
         * Millibels, so MIN..MAX is -15..15 dB.
         */
        const val MIN = -1500
        const val MAX = 1500
        val CENTRES = intArrayOf(60, 230, 910, 3600, 14000) // Hz
        /**
         * A linked map keeps insertion order, so one index picks the same preset for its name and
         * its levels.
         */
        val PRESETS = linkedMapOf(
            "Rock" to intArrayOf(500, 300, -100, 300, 500),
            "Jazz" to intArrayOf(-600, -300, 0, 300, 600),
            "Vocal" to intArrayOf(-200, 0, 400, 200, -200))
    }
}

/** The bass boost: strength 0..1000, none at first; what is set reads back. */
@Implements(BassBoost::class)
class DeviceBassBoost : ShadowAudioEffect() {
    override fun getDefaultParameter(parameter: ByteBuffer): Optional<ByteBuffer> = when (key(parameter)[0]) {
        // 1 means the strength can be set.
        BassBoost.PARAM_STRENGTH_SUPPORTED -> Optional.of(ByteBuffer.wrap(ints(1)))
        BassBoost.PARAM_STRENGTH -> Optional.of(ByteBuffer.wrap(shorts(0)))
        else -> Optional.empty()
    }
}
