/*
 * Shows the songs of one album, chosen by the "albumId" intent extra, under a collapsing header
 * with album art, the album name and a tinted floating button. onCreate does all setup only when
 * MusicService.instance exists: it gives the service to the view model and observes the service's
 * current song so that the adapter highlights it. It then scans the repository's albums for the
 * first non-empty album with a matching id. When nothing matches, the title becomes the
 * R.string.empty resource in white and the list gets no adapter. The system back press and the
 * toolbar home arrow both go through the app's interstitial before finishing, and
 * onPositionChanged drops a row from the adapter before asking the base class to update the queue.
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
import android.widget.LinearLayout
import androidx.activity.viewModels
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.core.ViewIds
import app.adapter.AlbumSongAdapter
import app.audio.callbacks.PositionListener
import app.repository.MediaStoreRepository
import app.model.Song
import app.model.ToggleListener
import app.player.ui.PlayerActivity
import app.viewmodel.AlbumActivityViewModel
import com.bumptech.glide.Glide
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.peldevia.musicplayer.MusicApp
import com.peldevia.musicplayer.service.MusicService
import media.best.audio.music.sound.musicplayer.R

class AlbumDetailActivity : PlayerActivity(), PositionListener {

    /**
     * Scoped to this activity; it gets the service in onCreate and is passed to the adapter, so
     * both can reach it.
     */
    val albumActivityViewModel: AlbumActivityViewModel by viewModels()
    /**
     * Stays null until a matching album is found; later uses go through ?. so callbacks for an
     * unmatched id do nothing.
     */
    var adapter: AlbumSongAdapter? = null

    override fun getContentLayout(): View {
        return inflateSwapView(R.layout.activity_album_detail)
    }

    /**
     * super is not called; finishing waits for the interstitial's ToggleListener, and the loaded
     * flag is ignored, so the screen closes whether or not an ad was shown.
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
        // The window must draw the system bar backgrounds for the transparent status bar colour
        // set next to take effect, which lets the header show behind the status bar.
        this.window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        this.window.statusBarColor = Color.TRANSPARENT
        val appBarLayout = findViewById<AppBarLayout>(ViewIds.app_bar_layout)
        // With no outline provider, the app bar casts no elevation shadow.
        appBarLayout.outlineProvider = null

        var service = MusicService.instance


        // Without a running service the toolbar, the list and the header are all left
        // unconfigured.
        if (service != null) {

            albumActivityViewModel.serviceLiveData.setValue(service)

            // The observer is tied to this activity's lifecycle; the cast assumes the live data
            // holds Song values.
            service.currentSongLive.observe(this, Observer { song ->
                adapter?.highlightSong(song as Song)
            })

            var albumSongsRv: RecyclerView? = null
            var toolbar = findViewById<Toolbar>(ViewIds.toolbar_activity_album)
            setSupportActionBar(toolbar)
            supportActionBar!!.setDisplayHomeAsUpEnabled(true)
            supportActionBar!!.setHomeAsUpIndicator(R.drawable.round_arrow_back_white_36)

            var intent = getIntent()
            // A missing extra gives 0, which matches only an album whose id is 0.
            var albumId = intent.getIntExtra("albumId", 0)
            albumSongsRv = findViewById<RecyclerView>(ViewIds.album_songs_rv)
            // A fixed size lets RecyclerView skip re-measuring itself when the adapter's items
            // change.
            albumSongsRv.setHasFixedSize(true)
            val layoutManager = LinearLayoutManager(this, LinearLayout.VERTICAL, false)
            albumSongsRv.layoutManager = layoutManager

            var mediaStoreRepository = MediaStoreRepository.getInstance()
            var isFound = false
            // The first match wins; an album with no songs is skipped even if its id matches, so
            // that case ends in the not-found branch.
            for (album in mediaStoreRepository.albums) {

                if (album.songs.isNotEmpty()) {
                    if (album.albumId == albumId) {

                        var path = "content://media/external/audio/albumart"
                        val sArtworkUri = Uri.parse(path)
                        var albumArtUri =
                            ContentUris.withAppendedId(
                                sArtworkUri,
                                albumId.toLong()
                            )

                        var view = findViewById<ImageView>(ViewIds.img_album_intro)
                        view.clipToOutline = true

                        // Loads a centre-cropped bitmap and shows R.drawable.album while it loads.
                        Glide.with(this).asBitmap().load(albumArtUri).centerCrop().placeholder(R.drawable.album)
                            .into(findViewById<ImageView>(ViewIds.img_album_intro))
                        var collapsedAppBar =
                            findViewById<CollapsingToolbarLayout>(ViewIds.collapsedAppBar_detail_album)
                        collapsedAppBar.title = album.albumName
                        findViewById<CollapsingToolbarLayout>(ViewIds.collapsedAppBar_detail_album).setExpandedTitleColor(
                            ContextCompat.getColor(this, R.color.titleCollapsedAppBarDefault)
                        )
                        findViewById<CollapsingToolbarLayout>(ViewIds.collapsedAppBar_detail_album).setCollapsedTitleTextColor(
                            ContextCompat.getColor(this, R.color.titleCollapsedAppBarDefault)
                        )
                        findViewById<FloatingActionButton>(ViewIds.fab_album_detail).setBackgroundColor(
                            ContextCompat.getColor(this, R.color.titleCollapsedAppBarDefault)
                        )
                        // The tint list is what colours the button's background; the
                        // setBackgroundColor call above sets the same colour.
                        findViewById<FloatingActionButton>(ViewIds.fab_album_detail).backgroundTintList =
                            ColorStateList.valueOf(
                                ContextCompat.getColor(this, R.color.titleCollapsedAppBarDefault)
                            )
                        // The service is non-null here because this code runs inside the null
                        // check; the adapter gets the album's own song list.
                        adapter = AlbumSongAdapter(
                            this,
                            service!!,
                            album.songs,
                            albumActivityViewModel,
                            findViewById<FloatingActionButton>(ViewIds.fab_album_detail)
                        )
                        albumSongsRv.adapter = adapter
                        // Highlights the playing song at once, without waiting for the next value
                        // from the observer.
                        val currentSong = service.currentSongLive?.value
                        if (currentSong != null) {
                            adapter!!.highlightSong(currentSong)
                        }
                        isFound = true
                        break
                    }
                }
            }
            // Also reached when the id matches only an album with no songs.
            if (!isFound) {
                var collapsedAppBar =
                    findViewById<CollapsingToolbarLayout>(ViewIds.collapsedAppBar_detail_album)
                collapsedAppBar.title = getString(R.string.empty)
                findViewById<CollapsingToolbarLayout>(ViewIds.collapsedAppBar_detail_album).setExpandedTitleColor(
                    ContextCompat.getColor(this, R.color.white)
                )
                findViewById<CollapsingToolbarLayout>(ViewIds.collapsedAppBar_detail_album).setCollapsedTitleTextColor(
                    ContextCompat.getColor(this, R.color.white)
                )
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    /**
     * The toolbar home arrow follows the same interstitial path as the back press.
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


    /**
     * Removes the row only if the adapter's list is mutable. It then notifies the removal and
     * rebinds the rows from that position to the end, so their positions refresh; for example,
     * with itemCount 4 and position 1, rows 1 to 3 are rebound.
     */
    override fun onPositionChanged(position: Int) {
        (adapter?.songList as? MutableList<Song>)?.removeAt(position)
        adapter?.notifyItemRemoved(position)
        adapter?.itemCount?.let { adapter?.notifyItemRangeChanged(position, it - position) }
        // Passes the current service, which may be null, to the base class to update the play
        // queue.
        super.removeFromQueue(MusicService.instance)
    }
}
