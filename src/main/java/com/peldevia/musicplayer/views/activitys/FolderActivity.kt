/*
 * Shows the songs of one folder in a list under a collapsing app bar. The folder comes from the
 * "folderKey" intent extra and is looked up in the repository's songsByFolder map. onCreate does
 * all setup, and only when a MusicService instance already exists: it hands the service to the
 * view model, builds the adapter, and keeps the highlighted row in step with the service's
 * current-song LiveData. Row removals reported through onPositionChanged shrink the adapter's list
 * and then pass the service to the base class's queue removal. Back and the up button finish the
 * screen only after the interstitial callback fires.
 */
package com.peldevia.musicplayer.views.activitys

import android.content.ContentUris
import android.content.res.ColorStateList
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import androidx.activity.viewModels
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.google.android.exoplayer2.ui.PlayerControlView
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.peldevia.musicplayer.MusicApp
import app.core.ViewIds
import app.adapter.FolderSongAdapter
import app.audio.callbacks.PositionListener
import app.repository.MediaStoreRepository
import app.model.Song
import app.model.ToggleListener
import app.player.ui.PlayerActivity
import com.peldevia.musicplayer.service.MusicService
import app.viewmodel.FolderViewModel
import media.best.audio.music.sound.musicplayer.R

class FolderActivity : PlayerActivity(), PlayerControlView.ProgressUpdateListener , PositionListener {

    val folderViewModel: FolderViewModel by viewModels()

    var songAdapter: FolderSongAdapter? = null
    var musicService: MusicService? = null

    override fun getContentLayout(): View {
        return inflateSwapView(R.layout.activity_folder)
    }

    /**
     * Rows after the removed one are rebound as well, so their positions stay correct. For
     * example, with five songs and position 2, the list drops to four. If itemCount counts that
     * list, rows 2 and 3 are refreshed (4 - 2 = 2).
     */
    override fun onPositionChanged(position: Int) {
        songAdapter?.songs?.removeAt(position)

        songAdapter?.notifyItemRangeRemoved(position, 1)
        songAdapter?.notifyItemRangeChanged(position, songAdapter?.itemCount!! - position)
        // The queue update runs only after the adapter has changed, and musicService is null here
        // if onCreate found no service.
        super.removeFromQueue(musicService)
    }

    /**
     * The activity is not finished here. finish waits for the interstitial's callback and ignores
     * the toggled value it reports.
     */
    override fun onBackPressed() {

        MusicApp.instance.showInterstitial(this@FolderActivity, object : ToggleListener {

            override fun onToggled(toggled: Boolean) {
                finish()
            }
        })

    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // statusBarColor only takes effect when the window draws the system bar backgrounds, so
        // this flag is set before the colour.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.statusBarColor = Color.TRANSPARENT

        val abl: AppBarLayout = findViewById(ViewIds.app_bar_layout_folder)
        // A null outline provider removes the app bar's elevation shadow.
        abl.outlineProvider = null


        musicService = MusicService.instance
        // Without a running service instance nothing below runs, so the screen gets no toolbar, no
        // title and no adapter.
        if (musicService != null) {
            folderViewModel.serviceLiveData.setValue(musicService)
            // The adapter is still null when this observer is registered. The safe call skips
            // updates until the adapter is built further down.
            musicService?.currentSongLive?.observe(this, Observer { song ->
                songAdapter?.selectSong(song)
            })

            setSupportActionBar(findViewById(ViewIds.toolbar_activity_folder))
            supportActionBar!!.setDisplayHomeAsUpEnabled(true)
            supportActionBar!!.setHomeAsUpIndicator(R.drawable.round_arrow_back_white_36)

            val folderKey = intent.getStringExtra("folderKey")

            val folderrv: RecyclerView = findViewById(ViewIds.rv_folder_songs)
            folderrv.setHasFixedSize(true)
            val mLayoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
            folderrv.layoutManager = mLayoutManager

            val songsItems = MediaStoreRepository.getInstance().songsByFolder
            // A missing extra gives an empty list, which leads to the empty-state title. A key
            // that is absent from the map gives null, and then the whole run block is skipped.
            var folderSongs: MutableList<Song>? = if (folderKey != null) {
                songsItems[folderKey]
            } else {
                mutableListOf()
            }

            // Inside run, this is the song list rather than the activity, so the activity is named
            // explicitly as this@FolderActivity.
            folderSongs?.run {
                if (isNotEmpty()) {
                    // The artwork URI is built but not used; the folder icon is shown instead.
                    val sArtworkUri = Uri.parse("content://media/external/audio/albumart")
                    ContentUris.withAppendedId(sArtworkUri, this[0].albumId.toLong())
                    Glide.with(this@FolderActivity)
                            .load(R.drawable.round_folder_24)
                            .centerCrop()
                            .into(findViewById<ImageView>(ViewIds.img_folder_intro))
                }

                // For an empty list, this title and its colours are set first and then replaced by
                // the empty-state values below.
                findViewById<CollapsingToolbarLayout>(ViewIds.collapsedAppBar_detail_folder).title = folderKey
                findViewById<CollapsingToolbarLayout>(ViewIds.collapsedAppBar_detail_folder).setExpandedTitleColor(ContextCompat.getColor(this@FolderActivity, R.color.titleCollapsedAppBarDefault))
                findViewById<CollapsingToolbarLayout>(ViewIds.collapsedAppBar_detail_folder).setCollapsedTitleTextColor(ContextCompat.getColor(this@FolderActivity, R.color.titleCollapsedAppBarDefault))


                val fab: FloatingActionButton = findViewById(ViewIds.fab_folder)
                fab.setBackgroundColor(ContextCompat.getColor(this@FolderActivity, R.color.titleCollapsedAppBarDefault))
                fab.backgroundTintList = ColorStateList.valueOf(ContextCompat.getColor(this@FolderActivity, R.color.titleCollapsedAppBarDefault))

                if (isEmpty()) {
                    findViewById<CollapsingToolbarLayout>(ViewIds.collapsedAppBar_detail_folder).title = getString(R.string.empty)
                    findViewById<CollapsingToolbarLayout>(ViewIds.collapsedAppBar_detail_folder).setExpandedTitleColor(ContextCompat.getColor(this@FolderActivity, R.color.white))
                    findViewById<CollapsingToolbarLayout>(ViewIds.collapsedAppBar_detail_folder).setCollapsedTitleTextColor(ContextCompat.getColor(this@FolderActivity, R.color.white))
                }

                // The third argument is the folder's song list, because this refers to the run
                // receiver, not the activity.
                songAdapter = FolderSongAdapter(this@FolderActivity, musicService, this, fab)

                folderrv.adapter = songAdapter
                // Marks the song that is already playing right away, instead of waiting for the
                // observer's first delivery.
                musicService!!.currentSongLive.value?.let {
                    songAdapter!!.selectSong(it)
                }
            }

        }

    }

    public override fun onDestroy() {
        super.onDestroy()
    }

    /**
     * The toolbar's home button takes the same path as back, including the interstitial.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            android.R.id.home -> {
                onBackPressed()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

}
