/*
 * Shows one playlist's songs under a toolbar title and header image taken from the intent.
 * onCreate sets up the views and gives the running MusicService, if there is one, to the view
 * model. onResume reads the playlist's song ids from PlaylistSongDatabase, matches them against a
 * MediaStore song query and installs a new PlaylistSongAdapter. The add button passes the playlist
 * id and the current song ids to AddSongToPlayListActivity, and it is hidden for the lastPlayed
 * list.
 */
package com.peldevia.musicplayer.views.activitys

import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.ImageView
import androidx.activity.viewModels
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.adapter.PlaylistSongAdapter
import app.player.ui.PlayerActivity
import app.repository.MediaStoreRepository
import app.viewmodel.PlaylistViewModel
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.peldevia.musicplayer.repositorys.db.PlaylistSongDatabase
import com.peldevia.musicplayer.service.MusicService
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import media.best.audio.music.sound.musicplayer.R

/**
 * Songs of one playlist, chosen by the "playlistId" extra ("lastPlayed" or a stored playlist's
 * playlistId); "playlistName" is the title and "BG" ("1".."6") the header picture.
 */
class PlaylistDetailActivity : PlayerActivity() {

    val playlistViewModel: PlaylistViewModel by viewModels()
    lateinit var db: PlaylistSongDatabase

    override fun getContentLayout(): View {
        return inflateSwapView(R.layout.activity_playlist_detail)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        db = PlaylistSongDatabase.getInstance(this)
        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar_playlist_detail))
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.title = intent.getStringExtra("playlistName")
        val backgrounds = intArrayOf(R.drawable.pl1, R.drawable.pl2, R.drawable.pl3, R.drawable.pl4, R.drawable.pl5, R.drawable.pl6)
        // A missing or non-numeric BG falls back to 1, and the index is clamped: "3" gives pl3,
        // "0" gives pl1 and "9" gives pl6.
        val bg = intent.getStringExtra("BG")?.toIntOrNull() ?: 1
        findViewById<ImageView>(R.id.img_playlist_detail).setImageResource(backgrounds[(bg - 1).coerceIn(0, 5)])
        findViewById<RecyclerView>(R.id.rv_playlist_songs).layoutManager = LinearLayoutManager(this)
        // With no running service, the view model's service is left unset here.
        MusicService.instance?.let { playlistViewModel.serviceLiveData.value = it }
    }

    // Loaded on every resume, so songs added through AddSongToPlayListActivity show on return.
    override fun onResume() {
        super.onResume()
        // Without a playlistId extra or a running MusicService, nothing is loaded and the list
        // stays as it was.
        val playlistId = intent.getStringExtra("playlistId") ?: return
        if (MusicService.instance == null) return
        lifecycleScope.launch {
            val songIds = db.playlistSongDao().getPlaylistSongs(playlistId).map { it.songId }
            val byId = withContext(Dispatchers.IO) {
                MediaStoreRepository.getInstance().querySongs(context = this@PlaylistDetailActivity)
            }.associateBy { it.id }
            val songs = songIds.mapNotNull { byId[it] }.toMutableList()
            // A new adapter is set on each resume, so the rows reflect the database at that
            // moment.
            findViewById<RecyclerView>(R.id.rv_playlist_songs).adapter =
                PlaylistSongAdapter(this@PlaylistDetailActivity, songs, playlistId)
            val add = findViewById<FloatingActionButton>(R.id.fab_add_songs)
            add.visibility = if (playlistId == "lastPlayed") View.GONE else View.VISIBLE
            add.setOnClickListener {
                val intent = Intent(this@PlaylistDetailActivity, AddSongToPlayListActivity::class.java)
                intent.putExtra("playlistId", playlistId)
                // The adapter removes rows from this same list, so the ids are current at the tap.
                intent.putIntegerArrayListExtra("songIds", ArrayList(songs.map { it.id }))
                startActivity(intent)
            }
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The toolbar's up arrow acts like the back button.
        if (item.itemId == android.R.id.home) {
            onBackPressed()
            return true
        }
        return super.onOptionsItemSelected(item)
    }
}
