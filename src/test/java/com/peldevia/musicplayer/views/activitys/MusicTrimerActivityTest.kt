/*
 * Checks the audio trimmer end to end under Robolectric. It puts one song in a media store over a
 * temporary folder and feeds the platform shadows a PCM track, a duration and player info, so
 * nothing is decoded. It then opens the activity with the song's extras and checks the info line
 * and the waveform. Dragging the range bar must move the selection and keep playback looping
 * inside it. Saving twice must write WAV rows to the media store whose sample bytes are the chosen
 * whole seconds.
 */
package com.peldevia.musicplayer.views.activitys

import android.content.ContentUris
import android.content.Intent
import android.media.MediaFormat
import android.media.MediaMetadataRetriever
import android.os.Looper
import android.provider.MediaStore
import android.view.MotionEvent
import android.widget.Button
import android.widget.TextView
import app.prefs.SharedPrefs
import app.trim.dialog.SaveTrimmedDialog
import com.masoudss.lib.WaveformSeekBar
import media.best.audio.music.sound.musicplayer.R
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowMediaExtractor
import org.robolectric.shadows.ShadowMediaMetadataRetriever
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.util.DataSource
import start.Device
import java.io.File

@RunWith(RobolectricTestRunner::class)
class MusicTrimerActivityTest {
    @get:Rule val tmp = TemporaryFolder()
    private val app = Device.app

    /**
     * The property's value before the test, kept so it can be put back afterwards;
     * registerMediaStore sets the property and then clears it.
     */
    private val folder = System.getProperty("mediastore.folder")

    /**
     * Restores the saved value, or removes the property if it had none, so later test classes see
     * the media store folder they expect.
     */
    @After fun otherTestsKeepTheirMediaStore() {
        if (folder == null) System.clearProperty("mediastore.folder") else System.setProperty("mediastore.folder", folder)
    }

    /**
     * Runs up to 300 rounds of about 10 ms each. The loop has no early exit: once done() is true,
     * the remaining rounds do nothing.
     */
    private fun waitFor(done: () -> Boolean) = repeat(300) {
        if (!done()) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(10) }
    }

    @Test
    fun cutsTheChosenRangeIntoANewFileOfTheMediaStore() {
        // The temporary folder holds just this one file, and the store over it is expected to give
        // it row id 1.
        File("stubs/media/blue_hour.mp3").copyTo(File(tmp.root, "blue_hour.mp3"))
        Device.registerMediaStore(tmp.root.path)
        val uri = ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, 1)
        // No MP3 decoding here: the platform hands out the song (3 s) as 8 kHz mono PCM
        val pcm = ByteArray(3 * 8000 * 2) { (it / 2 % 251).toByte() }
        // The extractor track is keyed to the path cacheDir/trim_1, so the extractor yields it
        // only when that file is opened.
        ShadowMediaExtractor.addTrack(DataSource.toDataSource(File(app.cacheDir, "trim_1").path),
            MediaFormat.createAudioFormat("audio/raw", 8000, 1), pcm)
        // Both shadows report 3000 ms for the content URI, so the reported length and the seek
        // range agree with the 3 s of PCM.
        ShadowMediaMetadataRetriever.addMetadata(DataSource.toDataSource(app, uri), MediaMetadataRetriever.METADATA_KEY_DURATION, "3000")
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, uri), ShadowMediaPlayer.MediaInfo(3000, 0))

        // Opened as the song menu's ringtone cutter opens it
        val intent = Intent(app, MusicTrimerActivity::class.java)
            .putExtra("uri", uri.toString()).putExtra("name", "Blue Hour").putExtra("art", "Dawn")
        val activity = Robolectric.buildActivity(MusicTrimerActivity::class.java, intent).setup().get()
        // The info line is filled in after launch, so the main looper runs until it has text.
        waitFor { activity.infoText.text.isNotEmpty() }
        assertTrue(activity.infoText.text.startsWith("RAW, 8000 Hz"))
        // The bitrate figure between the two checked parts is left unchecked.
        assertTrue(activity.infoText.text.endsWith(" kbps, 3 seconds"))
        // Reads the private "sample" array through reflection, because the bar does not expose its
        // samples.
        val waveform = WaveformSeekBar::class.java.getDeclaredField("sample").apply { isAccessible = true }
            .get(activity.findViewById(R.id.waveformSeekBar)) as IntArray
        assertEquals(50, waveform.size)
        // The waveform is also cached in preferences under the URI string, as the amplitudes each
        // followed by a comma, for example "3,7,".
        assertEquals(SharedPrefs.getPreference(app, uri.toString(), "0"), waveform.joinToString("") { "$it," })

        val bar = activity.rangeSeekBar
        // Turns a time into a touch x: a 10 dp inset at each end, and the rest spread over 0..3000
        // ms. With a 300 px bar at density 2, r = 20 and drag(1000) touches at 20 + 260/3 ≈ 106.7.
        fun drag(ms: Long) {
            val r = 10 * activity.resources.displayMetrics.density
            val x = r + ms / 3000f * (bar.width - 2 * r)
            for (action in intArrayOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP))
                bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, bar.height / 2f, 0))
        }
        // The asserts below expect this first tap to set the range start and the second tap to set
        // its end.
        drag(1000)
        shadowOf(Looper.getMainLooper()).idle()
        // The 50 ms margin allows for playback moving on a little after the seek.
        assertTrue(activity.mediaPlayer.currentPosition in 1000..1050) // playback goes to the new start
        assertEquals(1000f, activity.controllerSeekBar.minStartValue, 0f)
        drag(2500)
        assertEquals(1000L, activity.startMs)
        assertEquals(2500L, activity.endMs)
        assertEquals("0:01", activity.findViewById<TextView>(R.id.tv_time_trim).text)
        // Takes 100 samples 50 ms of app time apart, 5 s in all. The 1.5 s range must wrap several
        // times in that span.
        val positions = List(100) { Device.run(50); activity.mediaPlayer.currentPosition }
        // The second half of the samples is checked, with 20 ms of leeway past the end.
        assertTrue(positions.drop(50).all { it in 1000..2520 })
        assertTrue(positions.drop(50).any { it < 1100 }) // it went back to the start of the range

        // Spinner entry 2 and the 100 ms pause let the dialog fill its default file name. With a
        // null name that default is kept, which gives the "Blue Hour Ringtone" title found below.
        fun save(name: String?) {
            activity.findViewById<android.view.View>(R.id.save_file).performClick()
            val dialog = ShadowDialog.getLatestDialog() as SaveTrimmedDialog
            dialog.typeSpinner.setSelection(2)
            Device.run(100)
            if (name != null) dialog.fileNameField.setText(name)
            dialog.findViewById<Button>(R.id.save).performClick()
        }
        save(null)
        assertEquals("Saved", ShadowToast.getTextOfLatestToast())
        assertTrue(activity.isFinishing)
        // This second save happens on an activity that is already finishing.
        save("") // an empty name is not refused: the cut is saved as Music_<time>

        // Looks up a saved row by title with LIKE, so "%" works as a wildcard. It checks the row's
        // MIME type and duration and returns the file named in the row's _data column.
        fun saved(title: String) = app.contentResolver.query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
            arrayOf("_data", "mime_type", "duration"), "title LIKE ?", arrayOf(title), null)!!.use {
            assertTrue(title, it.moveToFirst()); assertEquals("audio/wav", it.getString(1))
            assertEquals(1000, it.getInt(2)) // the cut's whole second, in milliseconds
            File(it.getString(0))
        }
        val ringtone = saved("Blue Hour Ringtone")
        assertEquals(File(tmp.root, "Blue Hour Ringtone.wav"), ringtone)
        // Whole seconds 1 .. 2, in frames of 1024 samples: 8 .. 16
        val cut = pcm.copyOfRange(8 * 1024 * 2, 16 * 1024 * 2)
        // Skips the 44-byte WAV header and compares the samples.
        assertArrayEquals(cut, ringtone.readBytes().copyOfRange(44, ringtone.length().toInt()))
        // The ringtone's length is also used as the end for the Music_ file, so both files are
        // expected to be the same size.
        assertArrayEquals(cut, saved("Music_%").readBytes().copyOfRange(44, ringtone.length().toInt()))
    }
}
