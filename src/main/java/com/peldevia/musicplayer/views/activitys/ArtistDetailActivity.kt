/*
 * Builds its screen only when MusicService.instance is set: it gives the service to the view
 * model, marks the current song through selectSong, and picks the first non-empty artist whose id
 * matches the extra. The header picture is the album art of that artist's first song. With no
 * match, the collapsing title gets R.string.empty in white and the list has no adapter. Back and
 * the toolbar home arrow both wait for the app's interstitial callback before finishing, and
 * onPositionChanged drops a row from adapter.songs before the queue is updated through the base
 * class.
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
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.core.ViewIds
import app.adapter.ArtistSongAdapter
import app.audio.callbacks.PositionListener
import app.repository.MediaStoreRepository
import app.model.Song
import app.model.ToggleListener
import app.player.ui.PlayerActivity
import app.viewmodel.ArtistActivityViewModel
import com.bumptech.glide.Glide
import com.google.android.exoplayer2.ui.PlayerControlView
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.peldevia.musicplayer.MusicApp
import com.peldevia.musicplayer.service.MusicService
import media.best.audio.music.sound.musicplayer.R

/**
 * Screen listing the songs of one artist, chosen by the "artistId" extra. It follows the same flow
 * as the album screen but uses ArtistSongAdapter and selectSong.
 */
class ArtistDetailActivity : PlayerActivity(), PlayerControlView.ProgressUpdateListener, PositionListener {
    /**
     * Activity-scoped; its service live data is filled in onCreate, though unlike the album screen
     * the adapter is not given this view model.
     */
    private val artistActivityViewModel: ArtistActivityViewModel by viewModels()
    /**
     * Null until a matching artist is found; the observer and onPositionChanged use ?. so they do
     * nothing before then.
     */
    var adapter: ArtistSongAdapter? = null

    /**
     * Removes the row only when adapter.songs is a mutable list; after a removal, the rows from
     * that position to the end are rebound so their indices stay right.
     */
    override fun onPositionChanged(position: Int) {
        (adapter?.songs as? MutableList<Song>)?.removeAt(position)
        adapter?.notifyItemRemoved(position)
        adapter?.itemCount?.let { adapter?.notifyItemRangeChanged(position, it - position) }
        // The service passed to the base class may be null if it has stopped.
        super.removeFromQueue(MusicService.instance)
    }

    override fun getContentLayout(): View {
        return inflateSwapView(R.layout.activity_artist_detail)
    }

    /**
     * Finishing happens only in the ToggleListener callback, and its loaded flag is ignored.
     */
    override fun onBackPressed() {
        MusicApp.instance.showInterstitial(
            this,
            object : ToggleListener {
                override fun onToggled(loaded: Boolean) {
                    finish()
                }
            })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Needed so that the transparent status bar colour below shows the header beneath the
        // status bar.
        this.window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        this.window.statusBarColor = Color.TRANSPARENT
        val appBarLayout = findViewById<AppBarLayout>(ViewIds.app_bar_layout_artist)
        // With no outline provider, this app bar casts no shadow.
        appBarLayout.outlineProvider = null

        var service = MusicService.instance


        // With no service, nothing below runs: no toolbar, no list and no header.
        if (service != null) {

            artistActivityViewModel.serviceLiveData.setValue(service)
            // Fires with each new current song for as long as this activity's lifecycle allows;
            // the cast assumes Song values.
            service.currentSongLive?.observe(this, Observer { song ->
                adapter?.selectSong(song as Song)
            })

            var artistSongsRv: RecyclerView? = null
            var toolbar = findViewById<Toolbar>(ViewIds.toolbar_activity_artist)
            setSupportActionBar(toolbar)
            supportActionBar!!.setDisplayHomeAsUpEnabled(true)
            supportActionBar!!.setHomeAsUpIndicator(R.drawable.round_arrow_back_white_36)
            var intent = getIntent()
            // Defaults to 0 when the extra is absent.
            var artistId = intent.getIntExtra("artistId", 0)
            artistSongsRv = findViewById<RecyclerView>(ViewIds.artist_songs_rv)
            artistSongsRv.setHasFixedSize(true)
            val layoutManager =
                LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
            artistSongsRv.layoutManager = layoutManager
            var mediaStoreRepository = MediaStoreRepository.getInstance()
            var isFound = false
            // Artists with no songs are skipped; this also guarantees that getFirstSong below has
            // a song to return.
            for (artist in mediaStoreRepository.artists) {
                if (artist.songs.isNotEmpty()) {
                    if (artist.artistId == artistId) {

                        var path = "content://media/external/audio/albumart"
                        val sArtworkUri = Uri.parse(path)
                        var albumArtUri =
                            ContentUris.withAppendedId(
                                sArtworkUri,
                                artist.getFirstSong().albumId.toLong()
                            )

                        var view = findViewById<ImageView>(ViewIds.img_artist)
                        view.clipToOutline = true

                        // R.drawable.ar is shown while the bitmap loads.
                        Glide.with(this)
                            .asBitmap()
                            .load(albumArtUri)
                            .placeholder(R.drawable.ar)
                            .centerCrop()
                            .into(findViewById<ImageView>(ViewIds.img_artist))
                        var collapsedAppBar =
                            findViewById<CollapsingToolbarLayout>(ViewIds.collapsedAppBar_detail_artist)
                        collapsedAppBar.title = artist.artistName
                        findViewById<CollapsingToolbarLayout>(ViewIds.collapsedAppBar_detail_artist).setExpandedTitleColor(
                            ContextCompat.getColor(this, R.color.titleCollapsedAppBarDefault)
                        )
                        findViewById<CollapsingToolbarLayout>(ViewIds.collapsedAppBar_detail_artist).setCollapsedTitleTextColor(
                            ContextCompat.getColor(this, R.color.titleCollapsedAppBarDefault)
                        )
                        findViewById<FloatingActionButton>(ViewIds.fab_artist_detail).setBackgroundColor(
                            ContextCompat.getColor(this, R.color.titleCollapsedAppBarDefault)
                        )
                        // Sets the tint that gives the button its colour, matching the title
                        // colour.
                        findViewById<FloatingActionButton>(ViewIds.fab_artist_detail).backgroundTintList =
                            ColorStateList.valueOf(
                                ContextCompat.getColor(this, R.color.titleCollapsedAppBarDefault)
                            )
                        // The service is non-null inside the null check; the adapter gets the
                        // artist's song list and the button.
                        adapter = ArtistSongAdapter(
                            this,
                            service!!,
                            artist.songs,
                            findViewById<FloatingActionButton>(ViewIds.fab_artist_detail)
                        )
                        artistSongsRv.adapter = adapter
                        // Marks the playing song right away, so the list is correct before the
                        // observer delivers a value.
                        val currentSong = service.currentSongLive.value
                        if (currentSong != null) {
                            adapter!!.selectSong(currentSong)
                        }
                        isFound = true
                        break
                    }
                }
            }
            // Also reached when the only matching artist has no songs.
            if (!isFound) {
                var collapsedAppBar =
                    findViewById<CollapsingToolbarLayout>(ViewIds.collapsedAppBar_detail_artist)
                collapsedAppBar.title = getString(R.string.empty)
                findViewById<CollapsingToolbarLayout>(ViewIds.collapsedAppBar_detail_artist).setExpandedTitleColor(
                    ContextCompat.getColor(this, R.color.white)
                )
                findViewById<CollapsingToolbarLayout>(ViewIds.collapsedAppBar_detail_artist).setCollapsedTitleTextColor(
                    ContextCompat.getColor(this, R.color.white)
                )
            }
        }
    }


    override fun onDestroy() {
        super.onDestroy()
    }

    /**
     * The home arrow goes through onBackPressed, so it shows the same interstitial before
     * finishing.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                onBackPressed()
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }
}
