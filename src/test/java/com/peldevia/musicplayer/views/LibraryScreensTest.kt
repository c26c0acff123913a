/*
 * Opens the song, album, artist, genre and folder tabs inside MainActivity, and the search screen,
 * against the media store set up by Device.registerMediaStore and a MusicService hosted by
 * Device.hostMusicService. It checks sort order, row text, clicks into detail screens and the
 * playing row's colour. list is the entry point: it builds a fresh MainActivity, adds the fragment
 * over android.R.id.content, lets background loads settle and lays the RecyclerView out large
 * enough that every row gets a holder. pullToRefresh fires a tab's reload after a media store row
 * is deleted, and the test checks that the row drops out.
 */
package com.peldevia.musicplayer.views

import android.content.ContentUris
import android.content.Intent
import android.graphics.Color
import android.os.Looper
import android.provider.MediaStore
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.adapter.AlbumAdapter
import app.adapter.ArtistAdapter
import app.adapter.SongAdapter
import app.dialog.ArtistMoreDialog
import app.prefs.SharedPrefs
import app.viewmodel.albumListCoroutine
import app.viewmodel.MainViewModel
import app.viewmodel.loadArtistsCoroutine
import com.peldevia.musicplayer.service.MusicService
import com.peldevia.musicplayer.views.activitys.*
import com.peldevia.musicplayer.views.fragments.*
import kotlinx.coroutines.runBlocking
import media.best.audio.music.sound.musicplayer.R
import start.Device
import org.junit.Assert.*
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** The library tabs and search, hosted by MainActivity over the media-store stand-in. */
@RunWith(RobolectricTestRunner::class)
class LibraryScreensTest {
    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * Set by list; opened reads started activities from whichever activity list built last.
     */
    private lateinit var activity: MainActivity
    private lateinit var service: MusicService

    @Before
    fun device() {
        Device.registerMediaStore()
        service = Device.hostMusicService()
        // Reading audio is granted up front, so the tabs are allowed to query the media store.
        shadowOf(app).grantPermissions(android.Manifest.permission.READ_MEDIA_AUDIO)
    }

    /**
     * Stops the hosted service after every test, so the next test starts without it.
     */
    @After
    fun stop() = Device.stopMusicService()

    /**
     * Twenty rounds of a 50 ms real sleep and a looper drain, about 1 s, for loads that run on
     * other threads and post back.
     */
    private fun settle() = repeat(20) { Thread.sleep(50); shadowOf(Looper.getMainLooper()).idle() }

    private fun list(fragment: Fragment, id: Int): RecyclerView {
        activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        settle()
        // measure(0, 0) uses UNSPECIFIED specs; the 1080 × 5000 layout then leaves room for every
        // row of these short lists, so findViewHolderForAdapterPosition finds a holder for each
        // position.
        return fragment.requireView().findViewById<RecyclerView>(id).also { it.measure(0, 0); it.layout(0, 0, 1080, 5000) }
    }

    /**
     * Throws if the position has no holder, so the list must be laid out first.
     */
    private fun RecyclerView.row(i: Int) = findViewHolderForAdapterPosition(i)!!.itemView
    /**
     * Collects texts depth first in child order, so a row reads in the order its layout nests its
     * TextViews.
     */
    private fun View.texts(): List<String> = if (this is TextView) listOf(text.toString())
        else (this as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { g.getChildAt(it).texts() } } ?: emptyList()
    /**
     * Each call takes the next started activity off the shadow's record.
     */
    private fun opened() = shadowOf(activity).nextStartedActivity

    @Test
    fun songsTabSortsPlaysMarksAndRefreshes() {
        // Sorting by artist, descending, produces the title order asserted below.
        SharedPrefs.putPreference(app, "SORT_IN_F_SONG", "ARTIST")
        SharedPrefs.putPreference(app, "ORDER_IN_F_SONG", "DESC")
        // The accent colour is red before the list binds, so the playing row is expected to be
        // red.
        SharedPrefs.defaultColor.value = Color.RED
        val fragment = SongFragment()
        val rv = list(fragment, R.id.recycle_song_list)
        assertEquals(listOf("Iron Road", "Blue Hour", "Salt Wind", "Morning Tide"), fragment.songAdapter!!.songs.map { it.title })
        rv.row(1).performClick(); rv.requestLayout(); rv.measure(0, 0); rv.layout(0, 0, 1080, 5000) // at once: the short songs soon play on
        assertEquals("Blue Hour", service.currentSongLive.value!!.title)
        // The whole tab's list, in the tab's order, becomes the service queue.
        assertEquals(fragment.songAdapter!!.songs, service.songs)
        assertEquals(1, service.player.currentWindowIndex)
        assertEquals(1, fragment.songAdapter!!.playingPosition)
        assertEquals(Color.RED, rv.row(1).findViewById<TextView>(R.id.text_song_name).currentTextColor)
        val holder = rv.findViewHolderForAdapterPosition(1)!!
        // Binding the playing row's holder to row 2 and then changing the colour checks that a
        // recycled holder stops following the accent colour: it shows white, not blue.
        rv.adapter!!.bindViewHolder(holder, 2) // the playing row's holder, recycled for another row
        SharedPrefs.defaultColor.value = Color.BLUE
        assertEquals(Color.WHITE, holder.itemView.findViewById<TextView>(R.id.text_song_name).currentTextColor)

        rv.row(0).findViewById<View>(R.id.img_options).performClick(); settle()
        assertTrue(activity.supportFragmentManager.findFragmentByTag("BottomSheetFragment") is MenuOptionsFragment)

        // Removes the first listed song from the media store through its content URI.
        app.contentResolver.delete(ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, fragment.songAdapter!!.songs[0].id.toLong()), null, null)
        assertFalse(pullToRefresh(fragment, R.id.songs_refresh).isRefreshing)
        assertEquals(listOf("Blue Hour", "Salt Wind", "Morning Tide"), (rv.adapter as SongAdapter).songs.map { it.title })
    }

    /** Pulls the tab's list down, as a user does, and waits for the reload and the spinner. */
    private fun pullToRefresh(fragment: Fragment, id: Int): SwipeRefreshLayout {
        val refresh = fragment.requireView().findViewById<SwipeRefreshLayout>(id)
        refresh.isRefreshing = true
        (SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }.get(refresh) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
        Thread.sleep(400); settle()
        return refresh
    }

    @Test
    fun groupTabsShowCountsArtAndOpenTheirDetails() {
        // Albums are sorted by name; row 0 is Coastline with two songs.
        SharedPrefs.putPreference(app, "SORT_IN_F_ALBUM", "ALBUM")
        val albums = AlbumFragment()
        var rv = list(albums, R.id.recycle_album_list)
        assertEquals(listOf("Coastline", "2 songs"), rv.row(0).texts())
        assertNotNull(rv.row(0).findViewById<android.widget.ImageView>(R.id.img_album).drawable)
        rv.row(0).performClick()
        // The click opens AlbumDetailActivity with an albumId extra.
        opened().let { assertEquals(AlbumDetailActivity::class.java.name, it.component!!.className); assertTrue(it.hasExtra("albumId")) }
        // Deleting one of Coastline's songs and refreshing drops its count from 2 to 1; the list
        // is laid out again so row 0 is rebound.
        app.contentResolver.delete(ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, (rv.adapter as AlbumAdapter).albums[0].songs[0].id.toLong()), null, null)
        pullToRefresh(albums, R.id.albums_refresh); rv.measure(0, 0); rv.layout(0, 0, 1080, 5000); settle()
        assertEquals(listOf("Coastline", "1 songs"), rv.row(0).texts())
        Device.registerMediaStore() // the deleted row's file is still there: a new scan holds all four songs again

        rv = list(ArtistFragment(), R.id.recycle_artist_list)
        assertEquals(3, rv.adapter!!.itemCount)
        rv.row(0).performClick()
        assertEquals(ArtistDetailActivity::class.java.name, opened().component!!.className)
        rv.row(0).findViewById<View>(R.id.ic_more).performClick()
        assertTrue(ShadowDialog.getLatestDialog() is ArtistMoreDialog)
        // A new adapter over the same artists, with a fresh MainViewModel, must still open the
        // artist screen from a row click.
        rv.adapter = ArtistAdapter(activity, MainViewModel(app), (rv.adapter as ArtistAdapter).artists) // its service not yet published
        rv.measure(0, 0); rv.layout(0, 0, 1080, 5000); rv.row(1).performClick()
        assertEquals(ArtistDetailActivity::class.java.name, opened().component!!.className)

        rv = list(GenresFragment(), R.id.rv_genres)
        // Genres are listed alphabetically; the first text of each row is the genre name.
        assertEquals(listOf("Jazz", "Pop", "Rock"), (0 until 3).map { rv.row(it).texts().first() })
        rv.row(1).performClick()
        // The clicked genre's name is sent as the genresKey extra.
        assertEquals("Pop", opened().getStringExtra("genresKey"))

        rv = list(FolderFragment(), R.id.rv_folder)
        // All four songs sit in one folder, named media.
        assertEquals(listOf("media", "4 songs"), rv.row(0).texts())
        rv.row(0).performClick()
        assertEquals(FolderActivity::class.java.name, opened().component!!.className)
    }

    @Test
    fun searchShowsMatchesAndOpensThem() {
        // Album and artist lists are loaded before the search screen opens.
        runBlocking { albumListCoroutine(app, "ALBUM", "ASC"); loadArtistsCoroutine(app, "ARTIST", "ASC") }
        val search = Robolectric.buildActivity(SearchActivity::class.java, Intent(app, SearchActivity::class.java).putExtra("page", 0)).setup().get()
        val field = search.findViewById<EditText>(R.id.text_search)
        val rv = search.findViewById<RecyclerView>(R.id.rv_search)
        // "Coast" is expected to give two results; position 1 opens the album screen.
        field.setText("Coast"); settle(); rv.measure(0, 0); rv.layout(0, 0, 1080, 5000)
        assertEquals(2, rv.adapter!!.itemCount)
        rv.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        assertEquals(AlbumDetailActivity::class.java.name, shadowOf(search).nextStartedActivity.component!!.className)
        // Clearing the text empties the results.
        field.setText(""); settle()
        assertEquals(0, rv.adapter!!.itemCount)
    }
}
