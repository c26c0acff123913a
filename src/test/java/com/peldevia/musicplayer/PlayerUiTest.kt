/*
 * UI tests of MainActivity in Robolectric, using the Device helper to register the media store and
 * host MusicService. Each test starts with the audio permission granted and MainActivity built.
 * The tests then act on rows of the Songs tab by index in title order. play() clicks a row and
 * pauses at once, and Device.run is called after actions before the screen is read. The first test
 * covers the mini player, the full player box, the ExoPlayer controls, the queue and the lyrics
 * sheets. The second covers every action of the song options sheet.
 */
package com.peldevia.musicplayer

import android.Manifest
import android.app.AppOpsManager
import android.os.Process
import android.content.Intent
import android.media.RingtoneManager
import android.provider.MediaStore
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.dialog.SongTagEditorDialog
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.peldevia.musicplayer.service.MusicService
import com.peldevia.musicplayer.ui.dialog.alert.MessageDialog
import com.peldevia.musicplayer.utils.CustomBottomSheetBehavior
import com.peldevia.musicplayer.views.activitys.MainActivity
import com.peldevia.musicplayer.views.activitys.MusicTrimerActivity
import media.best.audio.music.sound.musicplayer.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import start.Device
import com.google.android.exoplayer2.ui.R as ExoR

@RunWith(RobolectricTestRunner::class)
class PlayerUiTest {
    private lateinit var activity: MainActivity
    /**
     * A getter, so it throws if no service instance is published when a test reads it.
     */
    private val service get() = MusicService.instance!!

    @Before
    fun start() {
        // The media store and the service are set up before MainActivity is built, so the activity
        // starts against them.
        Device.registerMediaStore()
        Device.hostMusicService()
        shadowOf(Device.app).grantPermissions(Manifest.permission.READ_MEDIA_AUDIO)
        activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        Device.run(1500)
    }

    @After
    fun stop() = Device.stopMusicService()

    private fun text(id: Int) = activity.findViewById<TextView>(id).text.toString()

    // The Songs tab's row with this title (rows are by title: Blue Hour, Iron Road, Morning Tide, Salt Wind)
    private fun row(index: Int): View {
        // fragments[1] is the Songs tab. Measuring and laying out the list 4000 px tall turns all
        // four rows into children, so getChildAt(index) finds them.
        val list = activity.pagerAdapter!!.fragments[1].requireView().findViewById<RecyclerView>(R.id.recycle_song_list)
        list.measure(0, 0); list.layout(0, 0, 1000, 4000)
        return list.getChildAt(index)
    }

    // Plays a row of the Songs tab and pauses at once: the short test files would end in no time
    private fun play(index: Int) {
        row(index).performClick()
        // Pausing right after the click keeps the current song from ending during Device.run.
        service.player.playWhenReady = false
        Device.run(300)
    }

    private fun sheet(id: Int) = CustomBottomSheetBehavior.getBehavior(activity.findViewById<View>(id))

    @Test
    fun playerShowsTheSongAndItsControlsActOnThePlayer() {
        // Row 2 is Morning Tide.
        play(2)
        assertEquals("Morning Tide", text(R.id.text_song_name))
        assertEquals("Harbor Lights", text(R.id.tv_mini_player_song_artist))
        // Clicking the mini player opens the full player box, which shows the same song.
        activity.findViewById<View>(R.id.constraint_mini_player).performClick()
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.boxView).visibility)
        assertEquals("Morning Tide", text(R.id.tv_song_name))
        // Seeking to 1000 ms must move the progress bar above 0 once Device.run has let it update.
        service.player.seekTo(1000)
        Device.run(100)
        assertTrue(activity.findViewById<ProgressBar>(R.id.progress_song).progress > 0)

        val controls = activity.findViewById<View>(R.id.main_player_control)
        // These ids come from the ExoPlayer UI library's resources. The play and pause buttons act
        // directly on playWhenReady.
        controls.findViewById<View>(ExoR.id.exo_play).performClick()
        assertTrue(service.player.playWhenReady)
        controls.findViewById<View>(ExoR.id.exo_pause).performClick()
        assertFalse(service.player.playWhenReady)
        // Next goes from row 2 to row 3, Salt Wind, and previous comes back to Morning Tide.
        controls.findViewById<View>(ExoR.id.exo_next).performClick()
        Device.run(500)
        assertEquals("Salt Wind", text(R.id.tv_song_name))
        controls.findViewById<View>(ExoR.id.exo_prev).performClick()
        Device.run(500)
        assertEquals("Morning Tide", text(R.id.tv_song_name))

        // The queue sheet expands and holds all four songs, since playback started from the whole
        // Songs list.
        activity.findViewById<View>(R.id.main_equeue_bottom_sheet).performClick()
        Device.run(500)
        assertEquals(BottomSheetBehavior.STATE_EXPANDED, sheet(R.id.bottom_sheet_main_player_control).state)
        assertEquals(4, activity.findViewById<RecyclerView>(R.id.rv_main_player_control_songs_enqueue).adapter!!.itemCount)

        // Morning Tide has lyrics, so the text is neither blank nor the no_lyrics string. After
        // moving to Salt Wind, the same sheet shows no_lyrics.
        activity.findViewById<View>(R.id.lyrics).performClick()
        Device.run(300)
        assertEquals(BottomSheetBehavior.STATE_EXPANDED, sheet(R.id.lyric_container).state)
        assertTrue(text(R.id.song_lyrics).isNotBlank() && text(R.id.song_lyrics) != activity.getString(R.string.no_lyrics))
        activity.findViewById<View>(R.id.img_close_lyrics).performClick()
        controls.findViewById<View>(ExoR.id.exo_next).performClick()
        Device.run(500)
        activity.findViewById<View>(R.id.lyrics).performClick()
        Device.run(300)
        assertEquals(activity.getString(R.string.no_lyrics), text(R.id.song_lyrics))
    }

    private fun options(index: Int): View {
        // Clicking a row's options icon opens the sheet fragment tagged "BottomSheetFragment". The
        // actions below call this again to reopen it each time.
        row(index).findViewById<View>(R.id.img_options).performClick()
        Device.run(300)
        return activity.supportFragmentManager.findFragmentByTag("BottomSheetFragment")!!.requireView()
    }

    @Test
    fun songOptionsSheetSharesSetsRingtoneEditsCutsAndDeletes() {
        play(2)
        val sheet = options(2)
        // Opening the options sets selectedMenuItem, whose song is the one the actions are
        // expected to use.
        val song = service.selectedMenuItem!!.song
        sheet.findViewById<View>(R.id.share).performClick()
        // Reads started intents until the share appears. generateSequence ends at the first null,
        // and first() throws if no intent matches.
        val share = generateSequence { shadowOf(Device.app).nextStartedActivity }.first { it.action != null && it.component == null || it.action == Intent.ACTION_SEND }
        assertEquals(Intent.ACTION_SEND, share.action)
        assertEquals(song.uri, share.getParcelableExtra(Intent.EXTRA_STREAM))

        val appOps = shadowOf(activity.getSystemService(AppOpsManager::class.java))
        fun writeSettings(mode: Int) = appOps.setMode(AppOpsManager.OPSTR_WRITE_SETTINGS, Process.myUid(), activity.packageName, mode)
        // With the write-settings op refused, "set as ringtone" asks for the system write-settings
        // screen with request code 9.
        writeSettings(AppOpsManager.MODE_ERRORED)
        options(2).findViewById<View>(R.id.set_as_ringtone).performClick()
        val request = generateSequence { shadowOf(activity).nextStartedActivityForResult }
            .first { it.intent.action == android.provider.Settings.ACTION_MANAGE_WRITE_SETTINGS }
        assertEquals(9, request.requestCode)
        writeSettings(AppOpsManager.MODE_ALLOWED)
        // The op is allowed before the result arrives. Even with result code 0 the song then
        // becomes the default ringtone.
        shadowOf(activity).receiveResult(request.intent, 0, null)
        assertEquals(song.uri, RingtoneManager.getActualDefaultRingtoneUri(activity, RingtoneManager.TYPE_RINGTONE))

        options(2).findViewById<View>(R.id.tag_editor).performClick()
        assertTrue(ShadowDialog.getLatestDialog() is SongTagEditorDialog)
        ShadowDialog.getLatestDialog().dismiss()

        val cutter = options(2)
        // The player is playing when the cutter opens. The cutter must pause it and set
        // playOnResume, and it passes the song's uri as the "uri" extra.
        service.player.playWhenReady = true
        cutter.findViewById<View>(R.id.ringtone_cutter).performClick()
        val trim = shadowOf(activity).nextStartedActivity
        assertEquals(MusicTrimerActivity::class.java.name, trim.component!!.className)
        assertEquals(song.uri.toString(), trim.getStringExtra("uri"))
        assertTrue(MusicApp.instance.playOnResume && !service.player.playWhenReady)

        // Deleting row 0, Blue Hour, takes a confirmation in MessageDialog. After Device.run the
        // provider no longer has it, and Iron Road becomes the first row.
        options(0).findViewById<View>(R.id.del_song).performClick()
        val warning = ShadowDialog.getLatestDialog() as MessageDialog
        warning.findViewById<View>(R.id.message_confirm).performClick()
        Device.run(2000)
        Device.app.contentResolver.query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, null, "title = ?", arrayOf("Blue Hour"), null)!!.use { assertEquals(0, it.count) }
        assertEquals("Iron Road", row(0).findViewById<TextView>(R.id.text_song_name).text)
    }
}
