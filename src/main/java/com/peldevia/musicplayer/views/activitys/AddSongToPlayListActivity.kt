/*
 * Screen that lists the media-store songs not already in a playlist, sorted by title. The user
 * picks songs to add to the playlist named by the "playlistId" extra. On the add button, the picks
 * are saved to the database in the background. If the music service is playing that same playlist,
 * they are also appended to its live song list and media source, and then the screen closes. The
 * clickEnabled flag is shared between the activity and its click listener.
 */
package com.peldevia.musicplayer.views.activitys

import android.graphics.Color
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.adapter.AddSongToPlaylistAdapter
import app.model.Song
import app.prefs.SharedPrefs
import app.repository.MediaStoreRepository
import app.repository.saveSongToDbCoroutine
import com.peldevia.musicplayer.service.MusicService
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import media.best.audio.music.sound.musicplayer.R

class AddSongToPlayListActivity : AppCompatActivity() {

    /**
     * Cleared on the first accepted tap so that repeated taps can't start a second save; it is set
     * true again only when nothing was selected.
     */
    private var clickEnabled = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.statusBarColor = Color.TRANSPARENT
        setContentView(R.layout.activity_add_song_to_play_list)
        // Each background drawable maps to a matching window colour; any value not listed,
        // including a missing one, falls to bar08.
        SharedPrefs.defaultBackground.observe(this) {
            when (it) {
                R.drawable.bg01 -> {
                    window.setBackgroundDrawableResource(R.color.bg_enqueue_bar01)
                }
                R.drawable.bg02 -> {
                    window.setBackgroundDrawableResource(R.color.bg_enqueue_bar02)
                }
                R.drawable.bg03 -> {
                    window.setBackgroundDrawableResource(R.color.bg_enqueue_bar03)
                }
                R.drawable.bg04 -> {
                    window.setBackgroundDrawableResource(R.color.bg_enqueue_bar04)
                }
                R.drawable.bg05 -> {
                    window.setBackgroundDrawableResource(R.color.bg_enqueue_bar05)
                }
                R.drawable.bg06 -> {
                    window.setBackgroundDrawableResource(R.color.bg_enqueue_bar06)
                }
                R.drawable.bg07 -> {
                    window.setBackgroundDrawableResource(R.color.bg_enqueue_bar07)
                }
                else -> {
                    window.setBackgroundDrawableResource(R.color.bg_enqueue_bar08)
                }
            }
        }
        val toolbar: Toolbar = findViewById(R.id.toolbar_add_song)
        setSupportActionBar(toolbar)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        val addToPlaylistRv: RecyclerView = findViewById(R.id.rv_add_to_playlist)
        addToPlaylistRv.setHasFixedSize(true)
        addToPlaylistRv.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        // With no playlist id, onCreate stops here: the list has no adapter and the add button has
        // no listener.
        val playlistId = intent.getStringExtra("playlistId") ?: return

        // A new mutable list, so removals and sorting below leave the repository's list alone; if
        // the repository has no value yet, the list starts empty.
        val songs = MediaStoreRepository.getInstance().songs.value
            ?.toMutableList() ?: mutableListOf()
        val songIds = intent.getIntegerArrayListExtra("songIds")

        if (songIds != null) {
            // Drops the songs already in the playlist. For example, songs [1, 2, 3] with songIds
            // [2] leave [1, 3]. The break leaves the loop right after remove, which a for-each
            // over a list it just changed can't safely continue.
            for (id in songIds) {
                for (song in songs) {
                    if (id == song.id) {
                        songs.remove(song)
                        break
                    }
                }
            }
        }

        // Case-insensitive order by title, so "beta" and "Alpha" sort as "Alpha", "beta".
        if (songs.isNotEmpty()) {
            //sort the song comparing with song's name
            songs.sortWith(SongComparator<Song>(String.CASE_INSENSITIVE_ORDER))
        }

        val adapter = AddSongToPlaylistAdapter(this, songs)
        addToPlaylistRv.adapter = adapter
        findViewById<LinearLayout>(R.id.btn_add_songs).setOnClickListener(
            AddSongClickListener(
                adapter,
                playlistId,
                songs,
                this
            )
        )

    }

    /**
     * Casts both items to Song, so it can only compare lists of Song.
     */
    private class SongComparator<T>(private val comparator: Comparator<String>) : Comparator<T> {
        override fun compare(o1: T, o2: T): Int = comparator.compare(
            (o1 as Song).title,
            (o2 as Song).title
        )
    }

    private class AddSongClickListener(
        private val adapter: AddSongToPlaylistAdapter,
        private val playlistId: String,
        private val songs: MutableList<Song>,
        private val activity: AddSongToPlayListActivity
    ) :
        View.OnClickListener {
        override fun onClick(v: View?) {
            if (activity.clickEnabled) {
                activity.clickEnabled = false
                if (adapter.selectedSongIds.isNotEmpty()) {
                    val songIds = adapter.selectedSongIds
                    val context = activity.applicationContext
                    // The application context is passed, so the background save holds no reference
                    // to the activity that finishes below.
                    GlobalScope.launch(Dispatchers.IO) { saveSongToDbCoroutine(
                        songIds,
                        playlistId,
                        context
                    ) }
                    // The live queue is touched only when the service has songs and is playing
                    // this playlist; in every other case, only the database save happens.
                    // MusicService.instance must be non-null here.
                    if (MusicService.instance!!.hasSongs()
                        && MusicService.instance!!.currentType == playlistId
                    ) {
                        // Songs are appended in the order of the selected ids, not the sorted list
                        // order. Each song goes into both the service list and the media source in
                        // the same step, so the two grow together.
                        for (id in songIds) {
                            for (song in songs) {
                                if (song.id == id) {
                                    // add to music service current playing list
                                    MusicService.instance!!.songs
                                        .add(song)
                                    // add to the mediaSource for the player
                                    MusicService.instance!!.mediaSource!!
                                        .addMediaSource(
                                            MusicService.instance!!.buildMediaSource(
                                                song.uri,
                                                song.id
                                            )
                                        )
                                    break
                                }
                            }
                        }
                    }
                    // Finishes without waiting for the database save to complete.
                    activity.finish()
                } else {
                    Toast.makeText(
                        activity,
                        activity.getString(R.string.no_song_selected),
                        Toast.LENGTH_SHORT
                    ).show()
                    // Re-enabled so the user can select songs and tap again.
                    activity.clickEnabled = true
                }
            }
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            // The toolbar's up arrow acts like the back button.
            android.R.id.home -> {
                onBackPressed()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }
}
