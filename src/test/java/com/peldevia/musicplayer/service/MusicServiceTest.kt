/*
 * Creates MusicService under Robolectric, binds to it through its LocalBinder and plays generated
 * silent MP3 files from a temporary folder. The tests then check queue moves, the lastPlayed
 * preference and playlist rows, audio focus, the becoming-noisy broadcast and the media
 * notification's content and actions. runFor advances the paused main looper's clock in 50 ms
 * steps with short real sleeps, so the player's own thread can keep pace. waitFor polls without
 * moving the clock, for work the service finishes off the main thread.
 */
package com.peldevia.musicplayer.service

import android.app.Notification
import android.app.PendingIntent
import android.content.Intent
import android.media.AudioManager
import android.net.Uri
import android.os.Looper
import app.model.Song
import app.prefs.SharedPrefs
import com.peldevia.musicplayer.repositorys.db.PlaylistSongDatabase
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.time.Duration

/** ExoPlayer has no decoder under Robolectric: tracks go unrendered and its own clock plays them. */
@RunWith(RobolectricTestRunner::class)
class MusicServiceTest {
    /**
     * A fresh folder for each test, removed afterwards together with the MP3 files.
     */
    @get:Rule val tmp = TemporaryFolder()
    private val app = RuntimeEnvironment.getApplication()

    // A silent MP3 of n frames (MPEG-1 layer III, 128 kbit/s, 44.1 kHz: 417 bytes, 26 ms each)
    private fun song(id: Int, frames: Int): Song {
        val f = File(tmp.root, "$id.mp3")
        // Every 417-byte frame begins with the same four bytes, and getOrElse fills every later
        // index in the frame with 0.
        f.writeBytes(ByteArray(417 * frames) { i -> byteArrayOf(-1, -5, -112, 0).getOrElse(i % 417) { 0 } })
        // The Song's duration is frames × 26 ms: 40 frames give 1040 ms and 400 give 10.4 s.
        return Song(id, Uri.fromFile(f), "Song $id", 1, 2020, frames * 26L, "tmp", 0, 1, "Album", 1, "Artist $id", "0")
    }

    /**
     * Runs ms/50 steps, so runFor(1200) makes 24 steps of 50 ms; a remainder under 50 ms is
     * dropped. Each 5 ms real sleep gives the player's thread time to act on the step.
     */
    private fun runFor(ms: Long) = repeat((ms / 50).toInt()) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)); Thread.sleep(5)
    }

    // Waits (clock held) for the service's background work: the notification art and the database
    private fun waitFor(done: () -> Boolean) = repeat(250) {
        // At most 250 rounds of drain plus a 20 ms sleep, about 5 s; it returns quietly if done
        // never turns true, so callers assert afterwards.
        if (!done()) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(20) }
    }

    /**
     * The service is only created, not started, and the binder's outer reference is the service
     * itself.
     */
    private fun bind(): MusicService =
        (Robolectric.buildService(MusicService::class.java).create().get().onBind(Intent()) as MusicService.LocalBinder).outer

    @Test
    fun playsTheChosenListAndMovesOnAtTheEndOfASong() {
        // The noisy broadcast at the end is expected to stop playback while this preference is
        // true.
        SharedPrefs.putPreference(app, "AUDIO_BEING_NOISY", true)
        val service = bind()
        // Ids no other test plays: the "lastPlayed" rows of earlier tests (and their players) stay in the database
        service.setPlaylist(mutableListOf(song(901, 400), song(902, 40), song(903, 400)), 1, "all")
        runFor(300)
        assertEquals(1, service.player.currentWindowIndex)
        assertEquals(902, service.currentSongLive.value?.id)
        // playbackStateLive holds 1 while the song plays.
        assertEquals(1, service.playbackStateLive.value)
        assertTrue(service.player.isPlaying)

        runFor(1200) // song 2 lasts ~1 s
        assertEquals(903, service.playingSongLive.value?.id)
        // The preference and the lastPlayed rows are written in the background, so the test waits
        // for them before reading.
        waitFor { SharedPrefs.getPreference(app, "lastPlayed", -1) == 903 }
        assertEquals(903, SharedPrefs.getPreference(app, "lastPlayed", -1))
        val lastPlayed = runBlocking { PlaylistSongDatabase.getInstance(app).playlistSongDao().getPlaylistSongs("lastPlayed") }
        // Filtering to ids above 900 drops rows from other tests; the two plays must appear in
        // order, 902 then 903.
        assertEquals(listOf(902, 903), lastPlayed.map { it.songId }.filter { it > 900 })

        // The service's focus request asked for AUDIOFOCUS_GAIN; its listener is then called
        // directly to act out focus being lost for a while and then regained.
        val focus = shadowOf(app.getSystemService(AudioManager::class.java)).lastAudioFocusRequest
        assertEquals(AudioManager.AUDIOFOCUS_GAIN, focus.durationHint)
        focus.listener.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS_TRANSIENT)
        runFor(100)
        assertFalse(service.player.isPlaying)
        focus.listener.onAudioFocusChange(AudioManager.AUDIOFOCUS_GAIN)
        runFor(100)
        assertTrue(service.player.isPlaying)

        app.sendBroadcast(Intent(AudioManager.ACTION_AUDIO_BECOMING_NOISY))
        runFor(100)
        // The broadcast has to turn playWhenReady off.
        assertFalse(service.player.playWhenReady)
    }

    @Test
    fun mediaNotificationShowsTheSongAndItsActionsDriveThePlayer() {
        val service = bind()
        service.setPlaylist(mutableListOf(song(1, 400), song(2, 400)), 0, "all")
        runFor(300)
        // The notification passed to the service's latest startForeground call.
        fun notification(): Notification = shadowOf(service).lastForegroundNotification
        // Sends the action's PendingIntent, hands the resulting service intent to onStartCommand
        // by hand because Robolectric only records started services, then waits until a new
        // notification object is posted.
        fun tap(action: Int) {
            val posted = notification()
            posted.actions[action].actionIntent.send()
            service.onStartCommand(shadowOf(app).nextStartedService, 0, 0)
            runFor(300)
            waitFor { notification() !== posted }
        }
        // The notification is rebuilt in the background (for its art), so the test waits for the
        // title first.
        waitFor { shadowOf(service).lastForegroundNotification?.extras?.getString(Notification.EXTRA_TITLE) == "Song 1" }
        assertEquals("Song 1", notification().extras.getString(Notification.EXTRA_TITLE))
        assertEquals("Artist 1", notification().extras.getString(Notification.EXTRA_TEXT))
        assertTrue(notification().getLargeIcon() != null) // the song has no art: the app's icon

        // Action indices follow the notification's order: 0 previous, 1 play or pause, 2 next.
        tap(2) // next
        assertEquals(1, service.player.currentWindowIndex)
        assertEquals("Song 2", notification().extras.getString(Notification.EXTRA_TITLE))
        tap(1) // pause
        assertFalse(service.player.isPlaying)
        tap(1) // play
        assertTrue(service.player.isPlaying)
        tap(0) // previous
        assertEquals(0, service.player.currentWindowIndex)

        // The content intent must open MainActivity; the test checks it by class name.
        val open = shadowOf(notification().contentIntent).savedIntent
        assertEquals("com.peldevia.musicplayer.views.activitys.MainActivity", open.component?.className)
    }
}
