/*
 * Shows the device's songs in a RecyclerView, loading them through the activity-scoped view model
 * and binding the adapter to a music service that arrives through the model's service LiveData.
 * Two observers share the songList and musicService fields, and whichever fires second pushes the
 * list into the service queue and the model. Row removal arrives through onPositionChanged, which
 * drops the adapter row, rebinds the rows after it, then removes the matching media source and
 * service song for the service's selected menu item.
 */
package com.peldevia.musicplayer.views.fragments

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import app.adapter.SongAdapter
import app.ui.item.binding.FragmentSongBinding
import app.audio.callbacks.PositionListener
import app.model.Song
import app.ui.fragments.callbacks.showSongList
import app.ui.fragments.callbacks.SongObserver
import app.ui.fragments.callbacks.SongRefreshListener
import app.viewmodel.MainViewModel
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.peldevia.musicplayer.service.MusicService
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import media.best.audio.music.sound.musicplayer.R

class SongFragment: Fragment(), PositionListener {
    /**
     * Scoped to the host activity, so every fragment of that activity gets the same MainViewModel.
     */
    private val modelDelegate: Lazy<MainViewModel> = activityViewModels()

    val model get() = modelDelegate.value

    /**
     * Empty until SongListObserver fires; the service observer checks it to decide whether the
     * queue can be filled yet.
     */
    private var songList = emptyList<Song>()

    var songAdapter: SongAdapter? = null

    /**
     * Null until the service LiveData delivers a value.
     */
    private var musicService: MusicService? = null


    override fun onDestroyView() {
        super.onDestroyView()
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }


    override fun onCreateView(
        inflater: LayoutInflater,
        group: ViewGroup?,
        bundle: Bundle?
    ): View {

        val binding: FragmentSongBinding = DataBindingUtil.inflate(
                LayoutInflater.from(context),
                R.layout.fragment_song, group, false)

        binding.recycleSongList.also {
            it.setHasFixedSize(true)
            it.layoutManager = LinearLayoutManager(context)
        }

        /*
         * Observe the service livedata for any changes
         */
        model.serviceLiveData.observe(viewLifecycleOwner, object : CurrentSongObserver() {
            override fun onChanged(service: Any) {

                // The cast smart-casts the parameter for the lines below; a value that is not a
                // MusicService throws ClassCastException here.
                service as MusicService?

                if (!songList.isEmpty()) {
                    songAdapter?.let {
                        it.musicService = service
                        service!!.queue = songList
                    }
                    model.updateQueue(service!!, songList)
                }

                musicService = service
                // Tied to the view lifecycle, so the observer is dropped when the view is
                // destroyed.
                musicService?.currentSongLive?.observe(viewLifecycleOwner, SongObserver(this))
            }
        })

        // LiveData dispatches only once the view lifecycle is started, so musicService is still
        // null here; both observers set adapter.musicService later.
        songAdapter = SongAdapter(requireActivity(), this,
            musicService, java.util.ArrayList(), model)

        model.loadSongs(
            context as Context
        ).observe(viewLifecycleOwner, SongListObserver(binding))


        return binding.root
    }

    /**
     * Gives the anonymous service observer a named way to reach the fragment through fragment.
     */
    abstract inner class CurrentSongObserver : Observer<Any> {
        val fragment get() = this@SongFragment
    }

    inner class SongListObserver(val binding: FragmentSongBinding) : Observer<List<Song>> {
        val fragment get() = this@SongFragment

        /**
         * Each emission gives the adapter a mutable copy of the list, fills the service queue if a
         * service is bound, re-highlights the current song (null when no service), shows the list
         * on the main thread and installs the swipe-refresh listener again.
         */
        override fun onChanged(data: List<Song>) {

            FirebaseCrashlytics.getInstance().log("number of song : ${data?.size}")

            songList = data!!



            val songItem = songAdapter!!.also {
                it.musicService = musicService
                it.songs = data.toMutableList()
            }

            musicService?.queue = songList

            val liveData = musicService?.currentSongLive
            songItem.highlightSong(liveData?.value)
            musicService?.player?.let {
                if (it.isPlaying) {
                }
            }

            viewLifecycleOwner.lifecycleScope.launch(Dispatchers.Main) { showSongList(songItem, this@SongListObserver) }

            // Swipe down to refresh song list
            binding.songsRefresh.setOnRefreshListener(
                SongRefreshListener(this)
            )

            musicService?.let {
                model.updateQueue(it, data)
            }
        }
    }

    /**
     * The position must be a valid index in the adapter's songs, or removeAt throws.
     */
    override fun onPositionChanged(position: Int) {

        FirebaseCrashlytics.getInstance()
                .log("songFragmentAdapter--$songAdapter--pos$position--size:${songAdapter?.songs?.size}")

        songAdapter?.songs?.removeAt(position)
        songAdapter?.notifyItemRemoved(position)

        // Rebinds rows from the removed position on so their positions shift down by one, e.g.
        // removing 2 of 5 refreshes rows 2 and 3 of the four left.
        songAdapter?.notifyItemRangeChanged(position, songAdapter!!.itemCount - position)

        // Highlight the playing song
        songAdapter?.highlightSong(musicService!!.playingSongLive.value)


        // With no media source, neither the media entry nor the service song is removed.
        if (musicService?.mediaSource != null) {
            // Removes only the first media source whose tag equals the selected song's id, then
            // stops scanning.
            for (i in 0 until musicService!!.mediaSource!!.size) {

                val mediaId = musicService!!
                    .mediaSource!!.getMediaSource(i).tag
                val id = musicService?.selectedMenuItem?.song?.id

                if (mediaId == id) {
                    try {
                        musicService?.mediaSource?.removeMediaSource(i)

                    } catch (e: Exception) {

                    }
                    break
                }
            }

            try {

                // Returns right after the first removal, so the loop never keeps iterating the
                // list it just changed; that return also ends onPositionChanged.
                musicService?.let { service->
                    if(!service.hasSongs())return
                    service.songs.forEach { song->
                        if (song.id == service.selectedMenuItem?.song?.id) {
                            service.songs.remove(song)
                            return
                        }
                    }
                }

            } catch (e: Exception) {

            }

        }
    }
}
