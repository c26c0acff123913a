/*
 * Feeds a synthetic raw 16-bit PCM track through Robolectric's media extractor shadow, then
 * decodes it with SoundFile.create. It cuts a one-second frame range with writeFile and checks the
 * WAV header fields. It also checks that the payload equals the matching slice of the input bytes,
 * so both the offset and the length of the cut are verified.
 */
package app.core.music.views.dialog.sound

import android.media.MediaFormat
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowMediaExtractor
import org.robolectric.shadows.util.DataSource
import java.nio.ByteBuffer
import java.nio.ByteOrder

@RunWith(RobolectricTestRunner::class)
class SoundFileTest {
    @get:Rule
    val folder = TemporaryFolder()

    @Test
    fun decodesTheSongAndWritesTheChosenRangeAsWav() {
        // A 3 s mono 8 kHz WAV as the platform's extractor hands it out: raw 16-bit PCM.
        val song = folder.newFile("song.wav")
        // The buffer is 48000 bytes, and both bytes of each sample share one value that cycles
        // every 251 samples. Sample 300 is written as 300 % 251 = 49, so a cut shifted by a frame
        // would compare unequal.
        val pcm = ByteArray(3 * 8000 * 2) { (it / 2 % 251).toByte() }
        // The track is registered under the file's path, so an extractor opened on song.path is
        // handed this format and these bytes.
        ShadowMediaExtractor.addTrack(DataSource.toDataSource(song.path), MediaFormat.createAudioFormat("audio/raw", 8000, 1), pcm)

        val sound = SoundFile.create(song.path)
        assertEquals("RAW", sound.typeName)
        assertEquals(8000, sound.sampleRate)
        assertEquals(3 * 8000, sound.numSamples)

        // 1 s .. 2 s, counted in frames as the save dialog counts them
        val start = (1 * 8000.0 / sound.samplesPerFrame + 0.5).toInt()
        // Rounds seconds to whole frames. If samplesPerFrame were 1024, for example, 16000 / 1024
        // = 15.625 and adding 0.5 gives 16.
        val end = (2 * 8000.0 / sound.samplesPerFrame + 0.5).toInt()
        val out = folder.newFile("cut.wav")
        sound.writeFile(out, start, end - start)

        val bytes = out.readBytes()
        // The first 44 bytes are the WAV header. WAV stores its numbers little-endian.
        val header = ByteBuffer.wrap(bytes, 0, 44).order(ByteOrder.LITTLE_ENDIAN)
        // Frames times samples per frame times 2 bytes per 16-bit mono sample.
        val length = (end - start) * sound.samplesPerFrame * 2
        assertEquals("RIFF", String(bytes, 0, 4))
        assertEquals("WAVE", String(bytes, 8, 4))
        // Offset 24 of the header holds the sample rate, and offset 40 holds the byte length of
        // the data chunk.
        assertEquals(8000, header.getInt(24))
        assertEquals(length, header.getInt(40))
        // The byte offset of the first frame written, used to slice the expected payload out of
        // the input.
        val from = start * sound.samplesPerFrame * 2
        assertArrayEquals(pcm.copyOfRange(from, from + length), bytes.copyOfRange(44, bytes.size))
    }
}
