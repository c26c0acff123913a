/*
 * Shows the songs of one genre under a collapsing app bar, using the first song's album art as the
 * header image. Setup in onCreate follows the folder screen: the service goes to the view model,
 * the adapter is built from the genre's list, and the service's current-song LiveData marks the
 * playing row. Removals reported through onPositionChanged update the adapter's songList and then
 * call the base class's queue removal with the service. Back and the up button finish the screen
 * only once the interstitial callback fires.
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
import app.adapter.GenresSongAdapter
import app.audio.callbacks.PositionListener
import app.repository.MediaStoreRepository
import app.model.Song
import app.model.ToggleListener
import app.player.ui.PlayerActivity
import com.peldevia.musicplayer.service.MusicService
import app.viewmodel.GenresViewModel
import media.best.audio.music.sound.musicplayer.R

/**
 * Song list for one genre taken from the "genresKey" extra, looked up in the repository's
 * songsByGenre. Setup runs only when a MusicService instance exists.
 */
class GenresActivity : PlayerActivity(), PlayerControlView.ProgressUpdateListener, PositionListener {


    val genresViewModel: GenresViewModel by viewModels()

    var songAdapter: GenresSongAdapter? = null
    var musicService: MusicService? = null

    override fun getContentLayout(): View {
        return inflateSwapView(R.layout.activity_genres)
    }

    /**
     * Rows from the removed index onward are rebound so their positions stay correct. For example,
     * with three songs and position 0, two remain, and if itemCount counts songList, rows 0 and 1
     * are refreshed (2 - 0 = 2).
     */
    override fun onPositionChanged(position: Int) {
        songAdapter?.songList?.removeAt(position)

        songAdapter?.notifyItemRangeRemoved(position, 1)
        songAdapter?.notifyItemRangeChanged(position, songAdapter?.itemCount!! - position)
        // Runs after the adapter change, and musicService is null here if onCreate found no
        // service.
        super.removeFromQueue(musicService)
    }

    /**
     * Finishing is deferred to the interstitial's callback, and the toggled value it reports is
     * ignored.
     */
    override fun onBackPressed() {

        MusicApp.instance.showInterstitial(this@GenresActivity, object : ToggleListener {

            override fun onToggled(toggled: Boolean) {
                finish()
            }
        })


    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        // The flag has to be set for this transparent status bar colour to be applied.
        window.statusBarColor = Color.TRANSPARENT

        val abl: AppBarLayout = findViewById(ViewIds.app_bar_layout_genres)
        // A null outline provider drops the app bar's elevation shadow.
        abl.outlineProvider = null


        musicService = MusicService.instance
        if (musicService != null) {
            genresViewModel.serviceLiveData.setValue(musicService)
            // The adapter does not exist yet at this point. The safe call on songAdapter skips
            // updates until it is built further down.
            musicService!!.currentSongLive.observe(this, Observer { song ->
                songAdapter?.updatePlayingSong(song)
            })

            setSupportActionBar(findViewById(ViewIds.toolbar_activity_genres))
            supportActionBar!!.setDisplayHomeAsUpEnabled(true)
            supportActionBar!!.setHomeAsUpIndicator(R.drawable.round_arrow_back_white_36)

            // The extra named "genresKey" is used as the key into songsByGenre.
            val genresKey = intent.getStringExtra("genresKey")

            val genresrv: RecyclerView = findViewById(ViewIds.rv_genres_songs)
            genresrv.setHasFixedSize(true)
            val mLayoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
            genresrv.layoutManager = mLayoutManager

            val songsByGenre = MediaStoreRepository.getInstance().songsByGenre
            // If the repository has no genre map, the screen keeps the bare layout with no title,
            // image or adapter.
            if (songsByGenre != null) {
                // A missing extra gives an empty list and so the empty-state title. A key that is
                // not in the map gives null, and then the run block is skipped with no adapter.
                var genreSongs: MutableList<Song>? = if (genresKey != null) {
                    songsByGenre[genresKey]
                } else {
                    mutableListOf()
                }

                genreSongs?.run {
                    if (isNotEmpty()) {
                        // The header art comes only from the first song: its albumId is appended
                        // to the albumart content URI.
                        val sArtworkUri = Uri.parse("content://media/external/audio/albumart")
                        val albumArt = ContentUris.withAppendedId(sArtworkUri, this[0].albumId.toLong())

                        // Clipping to the outline keeps the loaded bitmap inside the view's
                        // outline shape.
                        findViewById<ImageView>(ViewIds.img_genres_intro).clipToOutline = true

                        // The album drawable is shown as a placeholder until the bitmap for that
                        // URI loads.
                        Glide.with(this@GenresActivity)
                                .asBitmap()
                                .load(albumArt)
                                .placeholder(R.drawable.album)
                                .centerCrop()
                                .into(findViewById<ImageView>(ViewIds.img_genres_intro))

                        // The title and FAB colours are set only for a non-empty genre. Unlike the
                        // folder screen, an empty genre leaves the FAB with its layout colours.
                        findViewById<CollapsingToolbarLayout>(ViewIds.collapsedAppBar_detail_genres).title = genresKey
                        findViewById<CollapsingToolbarLayout>(ViewIds.collapsedAppBar_detail_genres).setExpandedTitleColor(ContextCompat.getColor(this@GenresActivity, R.color.titleCollapsedAppBarDefault))
                        findViewById<CollapsingToolbarLayout>(ViewIds.collapsedAppBar_detail_genres).setCollapsedTitleTextColor(ContextCompat.getColor(this@GenresActivity, R.color.titleCollapsedAppBarDefault))


                        val fab: FloatingActionButton = findViewById(ViewIds.fab_genres_detail)
                        fab.setBackgroundColor(ContextCompat.getColor(this@GenresActivity, R.color.titleCollapsedAppBarDefault))
                        fab.backgroundTintList = ColorStateList.valueOf(ContextCompat.getColor(this@GenresActivity, R.color.titleCollapsedAppBarDefault))
                    }

                    // Empty genre: the title becomes the empty string resource, drawn in white in
                    // both app bar states.
                    if (isEmpty()) {
                        findViewById<CollapsingToolbarLayout>(ViewIds.collapsedAppBar_detail_genres).title = getString(R.string.empty)
                        findViewById<CollapsingToolbarLayout>(ViewIds.collapsedAppBar_detail_genres).setExpandedTitleColor(ContextCompat.getColor(this@GenresActivity, R.color.white))
                        findViewById<CollapsingToolbarLayout>(ViewIds.collapsedAppBar_detail_genres).setCollapsedTitleTextColor(ContextCompat.getColor(this@GenresActivity, R.color.white))
                    }

                    // The FAB is looked up again here because the earlier lookup lives only inside
                    // the isNotEmpty block. The adapter receives the FAB in both cases.
                    val fab: FloatingActionButton = findViewById(ViewIds.fab_genres_detail)
                    // The third argument is the genre's song list, since this is the run receiver,
                    // not the activity.
                    songAdapter = GenresSongAdapter(this@GenresActivity, musicService, this, fab)
                    genresrv.adapter = songAdapter
                    // Applies the currently playing song at once rather than waiting for the
                    // observer's first delivery.
                    musicService?.currentSongLive?.value?.let {
                        songAdapter!!.updatePlayingSong(it)
                    }
                }
            }

        }

    }

    public override fun onDestroy() {
        super.onDestroy()
    }

    /**
     * The up button goes through onBackPressed, so it also waits for the interstitial before
     * finishing.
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
