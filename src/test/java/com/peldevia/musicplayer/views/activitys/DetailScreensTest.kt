/*
 * Opens the album, artist, genre, folder and playlist detail screens, the queue panel and two
 * dialogs against the media store from Device.registerMediaStore and a hosted MusicService. It
 * checks what they show, what they hand to the service and what they write to the playlist
 * database. start publishes the service as MusicService.instance and fills MediaStoreRepository
 * before any screen opens: the album, artist, genre and folder loaders run and the songs LiveData
 * is set, so every test reads the same repository. Playback is paused soon after each start
 * because the songs are short and idling moves the clock. observers counts the observers on
 * playbackStateLive, using reflection, so the tests can check that rebinding a row doesn't stack
 * them.
 */
package com.peldevia.musicplayer.views.activitys

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.arch.core.internal.SafeIterableMap
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import app.core.ViewIds
import app.dialog.ArtistMoreDialog
import app.dialog.SongTagEditorDialog
import app.model.SelectedMenuItem
import app.player.ui.PlayerActivity
import app.playlist.Playlist
import app.playlist.PlaylistSongEntity
import app.prefs.SharedPrefs
import app.repository.MediaStoreRepository
import app.viewmodel.LoadGenresCoroutine
import app.viewmodel.albumListCoroutine
import app.viewmodel.loadArtistsCoroutine
import app.viewmodel.loadFoldersCoroutine
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.peldevia.musicplayer.repositorys.db.PlaylistSongDatabase
import com.peldevia.musicplayer.service.MusicService
import com.peldevia.musicplayer.views.fragments.PlayListFragment
import kotlinx.coroutines.runBlocking
import media.best.audio.music.sound.musicplayer.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowPopupMenu
import org.robolectric.shadows.ShadowToast
import start.Device

/** The detail screens, playlists, the queue and the dialogs over the media-store stand-in and a bound MusicService. */
@RunWith(RobolectricTestRunner::class)
class DetailScreensTest {
    private val app = RuntimeEnvironment.getApplication()
    private lateinit var service: MusicService
    /**
     * Getters, so each use fetches the current singleton.
     */
    private val repo get() = MediaStoreRepository.getInstance()
    private val dao get() = PlaylistSongDatabase.getInstance(app).playlistSongDao()

    @Before fun start() {
        // Registering the media store again at every start, so each test begins from the same
        // songs.
        Device.registerMediaStore()
        service = Device.hostMusicService().also { MusicService.instance = it } // as MainActivity's connection publishes it
        // The loaders run before the tests read repo.albums, repo.artists and repo.songsByFolder;
        // LoadGenresCoroutine(app) returns an object that is then invoked.
        runBlocking { albumListCoroutine(app, "ALBUM", "ASC"); loadArtistsCoroutine(app, "ARTIST", "ASC"); LoadGenresCoroutine(app)(); loadFoldersCoroutine(app) }
        // songs is replaced with a fresh query result, so screens observing it see the current
        // rows.
        repo.songs = MutableLiveData(repo.querySongs(context = app))
        idle()
    }

    // Songs last 1-2 s and the screens' idles can step the clock past them: pause where it matters.
    @After fun stop() = service.player.release()
    /**
     * Clearing playWhenReady keeps the queue and the index but stops the clock-driven move to the
     * next song.
     */
    private fun pause() { service.player.playWhenReady = false }
    /**
     * Song ids of the lastPlayed playlist, in the order the DAO returns them.
     */
    private fun lastPlayed() = runBlocking { dao.getPlaylistSongs("lastPlayed") }.map { it.songId }
    /**
     * Drain, sleep 20 ms so background threads can post back, drain again.
     */
    private fun idle() { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(20); shadowOf(Looper.getMainLooper()).idle() }
    /**
     * At most 150 idles, about 3 s, with no failure on timeout; the assertion after it decides.
     */
    private fun waitFor(done: () -> Boolean) { repeat(150) { if (!done()) idle() } }
    private inline fun <reified A : Activity> open(vararg extras: Pair<String, Any>): A {
        val intent = Intent(app, A::class.java)
        // Int values go in as Int extras; every other value, a Long id included, is put as its
        // toString().
        extras.forEach { (k, v) -> if (v is Int) intent.putExtra(k, v) else intent.putExtra(k, v.toString()) }
        return Robolectric.buildActivity(A::class.java, intent).setup().get().also { idle() }
    }
    /**
     * Lays the list out at 1080 × 4000 before every lookup, since clicks and rebinds can leave it
     * needing layout.
     */
    private fun RecyclerView.row(i: Int): View { measure(0, 0); layout(0, 0, 1080, 4000); return findViewHolderForAdapterPosition(i)!!.itemView }
    private fun titles() = service.songs.map { it.title }
    /**
     * The size of LiveData's private mObservers map is the number of observers on
     * playbackStateLive.
     */
    private fun observers() = (LiveData::class.java.getDeclaredField("mObservers").apply { isAccessible = true }
        .get(service.playbackStateLive) as SafeIterableMap<*, *>).size()

    @Test fun albumArtistGenreAndFolderScreensShowTheirSongsPlayShuffleAndGoBack() {
        val album = repo.albums.first { it.albumName == "Coastline" }
        val artist = repo.artists.first { it.artistName == "Harbor Lights" }
        val folder = repo.songsByFolder.keys.single()
        // All four screens are opened before the loop; each is paired with its toolbar, list and
        // shuffle button ids and its expected title.
        listOf(
            Triple(open<AlbumDetailActivity>("albumId" to album.albumId), intArrayOf(ViewIds.collapsedAppBar_detail_album, ViewIds.album_songs_rv, ViewIds.fab_album_detail), "Coastline"),
            Triple(open<ArtistDetailActivity>("artistId" to artist.artistId), intArrayOf(ViewIds.collapsedAppBar_detail_artist, ViewIds.artist_songs_rv, ViewIds.fab_artist_detail), "Harbor Lights"),
            Triple(open<GenresActivity>("genresKey" to "Pop"), intArrayOf(ViewIds.collapsedAppBar_detail_genres, ViewIds.rv_genres_songs, ViewIds.fab_genres_detail), "Pop"),
            Triple(open<FolderActivity>("folderKey" to folder), intArrayOf(ViewIds.collapsedAppBar_detail_folder, ViewIds.rv_folder_songs, ViewIds.fab_folder), folder),
        ).forEach { (screen, ids, title) ->
            val group = if (screen is FolderActivity) 4 else 2
            // The folder screen lists all four songs and the other three list two each; the
            // collapsing toolbar shows the album, artist, genre or folder name.
            assertEquals(title, screen.findViewById<CollapsingToolbarLayout>(ids[0]).title)
            val list = screen.findViewById<RecyclerView>(ids[1])
            assertEquals(group, list.adapter!!.itemCount)
            // A row click makes the screen's songs the queue and starts at that row.
            list.row(1).performClick()
            assertEquals(1, service.player.currentWindowIndex)
            assertEquals(group, service.songs.size)
            pause(); idle()
            // The playing row takes the accent colour.
            assertEquals(SharedPrefs.defaultColor.value, list.row(1).findViewById<TextView>(R.id.text_song_name).currentTextColor)
            val watching = observers()
            repeat(3) { list.adapter!!.bindViewHolder(list.findViewHolderForAdapterPosition(1)!!, 1) }
            assertEquals(watching, observers()) // the playing row keeps one observer however often it is bound
            // Apart from the folder, all three groups hold the same two songs.
            if (title != folder) assertEquals(setOf("Morning Tide", "Salt Wind"), titles().toSet())
            // The fab plays the screen's songs shuffled, from index 0.
            screen.findViewById<View>(ids[2]).performClick()
            assertTrue(service.player.currentWindowIndex == 0 && service.player.shuffleModeEnabled)
            // The cast holds for all four screens: each is a PlayerActivity.
            assertTrue((screen as PlayerActivity).enqueueSongsAdapter != null) // the player panel is set up
            screen.onBackPressed()
            assertTrue(screen.isFinishing) // no interstitial is ever filled
        }
    }

    @Test fun aSongPlayedFromItsGenreKeepsItsGenreOnItsArtistScreen() {
        // Plays the first Pop song, then opens that song's artist screen.
        open<GenresActivity>("genresKey" to "Pop").findViewById<RecyclerView>(ViewIds.rv_genres_songs).row(0).performClick(); pause(); idle()
        val song = service.currentSongLive.value!!
        open<ArtistDetailActivity>("artistId" to song.artistId)
        // Opening the artist screen must leave the song's genres field as Pop.
        assertEquals("Pop", song.genres)
    }

    @Test fun songDeletedFromTheOptionsSheetLeavesTheListAndTheQueue() {
        val screen = open<AlbumDetailActivity>("albumId" to repo.albums.first { it.albumName == "Coastline" }.albumId)
        val list = screen.findViewById<RecyclerView>(ViewIds.album_songs_rv)
        // Playing row 0 makes the album's two songs the queue.
        list.row(0).performClick(); pause()
        val gone = screen.adapter!!.songList[1]
        // selectedMenuItem tells the screen which song, at position 1, the result refers to.
        service.selectedMenuItem = SelectedMenuItem(1, gone)
        // Request code 6 with RESULT_OK is the result the screen handles as a finished delete of
        // that song.
        shadowOf(screen).callOnActivityResult(6, Activity.RESULT_OK, null); idle()
        // Afterwards the list, the service queue and the media source each hold only the other
        // song.
        assertEquals(1, list.adapter!!.itemCount)
        assertEquals(listOf(screen.adapter!!.songList[0].id), service.songs.map { it.id })
        assertEquals(1, service.mediaSource!!.size)
    }

    @Test fun playlistsTabShowsLastPlayedAndStoredListsCreatesAndDeletes() {
        // Playlist p1, named Road, is stored with song ids 1 and 2 before the screen opens.
        runBlocking { dao.insertPlaylist(Playlist().apply { playlistId = "p1"; name = "Road" })
            dao.insertPlaylistSongs(listOf(PlaylistSongEntity(null, "p1", 1), PlaylistSongEntity(null, "p1", 2))) }
        shadowOf(app).grantPermissions(android.Manifest.permission.READ_MEDIA_AUDIO)
        val main = open<MainActivity>()
        // Page 4 of the pager is the playlists tab.
        main.findViewById<ViewPager>(R.id.pager).currentItem = 4; idle()
        val tab = main.supportFragmentManager.fragments.filterIsInstance<PlayListFragment>().single()
        val list = tab.requireView().findViewById<RecyclerView>(ViewIds.rv_playlist)
        // Waits until the one stored playlist is bound and its count text is filled.
        waitFor { list.adapter?.itemCount == 1 && (list.row(0).findViewById<TextView>(ViewIds.number_song).text?.isNotEmpty() == true) }
        assertEquals("Road", list.row(0).findViewById<TextView>(ViewIds.tv_pl_name).text.toString())
        assertEquals("2 songs", list.row(0).findViewById<TextView>(ViewIds.number_song).text.toString())

        // A click on constrain1 must start a screen with playlistId lastPlayed.
        tab.requireView().findViewById<View>(ViewIds.constrain1).performClick()
        assertEquals("lastPlayed", shadowOf(main).nextStartedActivity.getStringExtra("playlistId"))

        tab.requireView().findViewById<View>(ViewIds.add_playlist).performClick(); idle()
        val dialog = ShadowDialog.getLatestDialog()
        dialog.findViewById<View>(ViewIds.edit_done2).performClick()
        assertTrue(dialog.isShowing) // an empty name is refused
        dialog.findViewById<EditText>(ViewIds.edit_pl_name).setText("Night")
        // With a name, the new list shows in the adapter at once, while the database insert is
        // waited for.
        dialog.findViewById<View>(ViewIds.edit_done2).performClick(); idle()
        assertEquals(2, list.adapter!!.itemCount)
        waitFor { runBlocking { dao.getAllPlaylists().size } == 2 }
        // Names come back in insertion order.
        assertEquals(listOf("Road", "Night"), runBlocking { dao.getAllPlaylists().map { it.name } })

        // Deleting Road through its popup menu removes the playlist and its song rows.
        list.row(0).findViewById<ImageView>(ViewIds.img_pl_options).performClick()
        val popup = ShadowPopupMenu.getLatestPopupMenu()
        shadowOf(popup).onMenuItemClickListener.onMenuItemClick(popup.menu.findItem(R.id.delete_playlist))
        waitFor { runBlocking { dao.getAllPlaylists().size } == 1 }
        assertEquals(listOf("Night"), runBlocking { dao.getAllPlaylists().map { it.name } })
        assertEquals(0, runBlocking { dao.getPlaylistSongs("p1").size })
    }

    @Test fun playlistDetailPlaysRemovesAndAddsSongsAndLastPlayedRecordsPlayback() {
        val songs = repo.songs.value!!
        // Only song rows are inserted for p2, the first three songs.
        runBlocking { dao.insertPlaylistSongs(songs.take(3).map { PlaylistSongEntity(null, "p2", it.id) }) }
        val screen = open<PlaylistDetailActivity>("playlistName" to "Mix", "playlistId" to "p2", "BG" to "3")
        val list = screen.findViewById<RecyclerView>(R.id.rv_playlist_songs)
        waitFor { list.adapter?.itemCount == 3 }
        // Rows already in lastPlayed are skipped by their count, so only this play is examined.
        val before = lastPlayed().size
        list.row(0).performClick(); pause()
        // currentType takes the playlist id.
        assertEquals("p2", service.currentType)
        assertEquals(songs.take(3).map { it.title }, titles())
        waitFor { songs[0].id in lastPlayed().drop(before) } // every played song goes to Last Played
        assertEquals(songs[0].id, lastPlayed().drop(before).first())

        // In this screen the row menu's delete_playlist item removes that one song from the
        // playlist.
        list.row(2).findViewById<ImageView>(ViewIds.img_options).performClick()
        val popup = ShadowPopupMenu.getLatestPopupMenu()
        shadowOf(popup).onMenuItemClickListener.onMenuItemClick(popup.menu.findItem(R.id.delete_playlist))
        waitFor { runBlocking { dao.getPlaylistSongs("p2") }.size == 2 }
        assertEquals(2, list.adapter!!.itemCount)

        screen.findViewById<View>(R.id.fab_add_songs).performClick()
        // The add button's recorded intent is used to build AddSongToPlayListActivity.
        val adding = Robolectric.buildActivity(AddSongToPlayListActivity::class.java, shadowOf(screen).nextStartedActivity).setup().get()
        val choices = adding.findViewById<RecyclerView>(R.id.rv_add_to_playlist)
        assertEquals(2, choices.adapter!!.itemCount) // the two songs not in the playlist
        adding.findViewById<View>(R.id.btn_add_songs).performClick()
        // Adding with nothing checked only shows a toast and leaves the screen open.
        assertEquals(app.getString(R.string.no_song_selected), ShadowToast.getTextOfLatestToast())
        choices.row(0).findViewById<CheckBox>(R.id.checkbox_song).performClick()
        adding.findViewById<View>(R.id.btn_add_songs).performClick()
        // With one song checked, the screen finishes, the song is stored and the queue playing p2
        // grows to three.
        assertTrue(adding.isFinishing)
        waitFor { runBlocking { dao.getPlaylistSongs("p2") }.size == 3 }
        assertEquals(3, service.songs.size) // the playing playlist grows too
    }

    @Test fun queueHighlightsPlaysReordersAndKeepsOneSong() {
        val screen = open<FolderActivity>("folderKey" to repo.songsByFolder.keys.single())
        // Plays the folder's first song and opens the queue sheet.
        screen.findViewById<RecyclerView>(ViewIds.rv_folder_songs).row(0).performClick(); pause(); idle()
        screen.findViewById<View>(ViewIds.main_equeue_bottom_sheet).performClick(); idle()
        val queue = screen.enqueueSongsAdapter!!
        val list = screen.findViewById<RecyclerView>(ViewIds.rv_main_player_control_songs_enqueue)
        // Queue row 0 is the playing song, shown in the accent colour.
        assertEquals(SharedPrefs.defaultColor.value, list.row(0).findViewById<TextView>(ViewIds.text_song_name).currentTextColor)
        val watching = observers()
        // Rebinding that holder three times must leave the observer count unchanged.
        repeat(3) { queue.bindViewHolder(list.findViewHolderForAdapterPosition(0)!!, 0) }
        assertEquals(watching, observers())
        // The play button on row 2 moves the player to index 2.
        list.row(2).findViewById<View>(ViewIds.play_enqueue_song).performClick(); pause()
        assertEquals(2, service.player.currentWindowIndex)
        // Moving the first song to index 3 and finishing the drag must reorder the player's media
        // source too; each source's tag is a song id, compared in order with the adapter's songs.
        queue.onMoveItem(0, 3); queue.onItemDragFinished(0, 3, true)
        assertEquals(queue.songs.map { it.id }, (0 until service.mediaSource!!.size).map { service.mediaSource!!.getMediaSource(it).tag })
        // Four presses on a four-song queue leave one song, so the last delete is expected to be
        // refused.
        repeat(4) { list.row(0).findViewById<View>(ViewIds.del_song).performClick(); idle() }
        assertEquals(1, queue.songs.size)
    }

    @Test fun artistDialogShowsCountAndTimeAndPlayShuffleStartsAtTheFirstSong() {
        val artists = repo.artists
        val at = artists.indexOfFirst { it.artistName == "Harbor Lights" }
        // The dialog gets the artist list, Harbor Lights' index in it and a plain Activity as
        // host.
        val dialog = ArtistMoreDialog(Robolectric.buildActivity(Activity::class.java).setup().get(), artists[at].artistId, artists, at).apply { show() }
        assertEquals("Harbor Lights", dialog.findViewById<TextView>(ViewIds.text_artist_name_dam).text.toString())
        assertEquals("2 songs", dialog.findViewById<TextView>(ViewIds.tv_song_number_dam).text.toString())
        assertEquals("Duration: 00:03", dialog.findViewById<TextView>(ViewIds.tv_duration_dam).text.toString())
        // Play shuffle queues the artist's songs in list order, starts at the first, turns shuffle
        // on and plays.
        dialog.findViewById<View>(ViewIds.container_play_shuffle).performClick()
        assertEquals(artists[at].songs.map { it.title }, titles())
        assertEquals(artists[at].songs[0], service.currentSongLive.value)
        assertTrue(service.player.shuffleModeEnabled && service.player.playWhenReady)
    }

    @Test fun tagEditorWritesTheMediaStoreAndTheOpenList() {
        val screen = open<AlbumDetailActivity>("albumId" to repo.albums.first { it.albumName == "Coastline" }.albumId)
        val song = screen.adapter!!.songList[0]
        // The album's songs are queued with the album id as the type, then paused.
        service.setPlaylist(screen.adapter!!.songList.toMutableList(), 0, song.albumId); pause(); idle()
        val dialog = SongTagEditorDialog(screen, SelectedMenuItem(0, song)).apply { show() }
        dialog.findViewById<EditText>(ViewIds.edit_song_name).setText("High Tide")
        dialog.findViewById<EditText>(ViewIds.edit_artist_name).setText("Harbor")
        dialog.findViewById<EditText>(ViewIds.edit_album_name).setText("Shore")
        // Done has to write the title, artist and album to the media store and update the open
        // list, the queue and the playing song.
        dialog.findViewById<View>(ViewIds.edit_done).performClick(); idle()
        // Read back through a new query, so the check doesn't rely on objects already in memory.
        val stored = repo.querySongs(context = app).single { it.id == song.id }
        assertEquals(listOf("High Tide", "Harbor", "Shore"), listOf(stored.title, stored.artistName, stored.albumName))
        assertEquals("High Tide", screen.adapter!!.songList[0].title)
        assertEquals("High Tide", service.songs[0].title)
        assertEquals("High Tide", service.playingSongLive.value!!.title)
    }
}
