/*
 * Shows the playlist screen. It inflates the layout, picks one of six header images at random for
 * the last-played card, and fills a RecyclerView with playlists loaded from the activity-scoped
 * view model, giving each a background number from 1 to 6 that differs from the one before it.
 * Tapping the card opens the detail activity with the last-played id and the header's number, and
 * the floating button opens a creation dialog that is given this fragment. On resume, a flag on
 * the running service triggers a redraw of the list.
 */
package com.peldevia.musicplayer.views.fragments

import android.app.ActivityOptions
import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.adapter.PlaylistAdapter
import app.core.ViewIds
import app.dialog.CreatePlaylistDialog
import app.playlist.Playlist
import app.viewmodel.MainViewModel
import com.bumptech.glide.Glide
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.peldevia.musicplayer.service.MusicService
import com.peldevia.musicplayer.views.activitys.PlaylistDetailActivity
import kotlinx.coroutines.launch
import media.best.audio.music.sound.musicplayer.R
import java.util.Random

class PlayListFragment : Fragment() {
    var adapter: PlaylistAdapter? = null
    /**
     * Scoped to the host activity, so this instance is the same one handed to the adapter and
     * returned by getViewModel.
     */
    private val mainViewModel by activityViewModels<MainViewModel>()
    /**
     * Holds the last background number handed out. It is first set to the header's number, so the
     * first playlist never gets the same image as the header.
     */
    var randomIndex = 1
    /**
     * Keeps the header's number for the detail intent, because randomIndex is overwritten while
     * playlists are assigned.
     */
    private var backgroundIndex = 1
    private lateinit var rootView: View
    fun getViewModel() = mainViewModel
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        rootView = inflater.inflate(R.layout.fragment_playlist, container, false)
        adapter = PlaylistAdapter(requireActivity(), mainViewModel)
        rootView.findViewById<ImageView>(ViewIds.background_last_played).clipToOutline = true

        val random = Random()
        // nextInt(6) + 1 yields 1..6, so exactly one branch runs, loading the matching drawable
        // and recording its number in both fields.
        when (random.nextInt(6) + 1) {
            1 -> {
                Glide.with(requireActivity())
                    .load(R.drawable.pl1)
                    .into(rootView.findViewById<ImageView>(ViewIds.background_last_played))
                randomIndex = 1
                backgroundIndex = 1
            }

            2 -> {
                Glide.with(requireActivity())
                    .load(R.drawable.pl2)
                    .into(rootView.findViewById<ImageView>(ViewIds.background_last_played))
                randomIndex = 2
                backgroundIndex = 2
            }

            3 -> {
                Glide.with(requireActivity())
                    .load(R.drawable.pl3)
                    .into(rootView.findViewById<ImageView>(ViewIds.background_last_played))
                randomIndex = 3
                backgroundIndex = 3
            }

            4 -> {
                Glide.with(requireActivity())
                    .load(R.drawable.pl4)
                    .into(rootView.findViewById<ImageView>(ViewIds.background_last_played))
                randomIndex = 4
                backgroundIndex = 4
            }

            5 -> {
                Glide.with(requireActivity())
                    .load(R.drawable.pl5)
                    .into(rootView.findViewById<ImageView>(ViewIds.background_last_played))
                randomIndex = 5
                backgroundIndex = 5
            }

            6 -> {
                Glide.with(requireActivity())
                    .load(R.drawable.pl6)
                    .into(rootView.findViewById<ImageView>(ViewIds.background_last_played))
                randomIndex = 6
                backgroundIndex = 6
            }
        }

//open last played playlist

        rootView.findViewById<ConstraintLayout>(ViewIds.constrain1).setOnClickListener {
            val intent = Intent(context, PlaylistDetailActivity::class.java)
            intent.putExtra("playlistName","Last Played")
            intent.putExtra("playlistId","lastPlayed")
            // The number is sent as a String, so the receiving activity has to read a string
            // extra.
            intent.putExtra("BG",backgroundIndex.toString())
            startActivity(intent, ActivityOptions.makeSceneTransitionAnimation(activity).toBundle())
        }

        //get playlist and change background
        lifecycleScope.launch {
            // Runs inside lifecycleScope, so the load is cancelled if the fragment's lifecycle
            // ends before it finishes.
            val playlists = mainViewModel.getAllPlaylists().toMutableList()
            playlists.forEach { playlist: Playlist ->
                // pick a background different from the previous one
                var index: Int
                // Redraws until the value differs from the previous one. For example, with
                // previous 2, draws of 2 and then 5 give 5. Each draw has a 5/6 chance of ending
                // the loop.
                do {
                    index = pickRandomIndex()
                } while (randomIndex == index)
                randomIndex = index
                playlist.background = index
            }

            // Safe to force here, because the adapter is assigned earlier in onCreateView, before
            // this coroutine starts.
            adapter!!.playlists = playlists

            rootView.findViewById<RecyclerView>(ViewIds.rv_playlist).apply {
                setHasFixedSize(true)
                layoutManager = LinearLayoutManager(requireActivity())
                // The qualified reference is needed because, inside apply, a bare adapter means
                // the RecyclerView's own property.
                adapter = this@PlayListFragment.adapter
                // This adapter is the RecyclerView's property that was just assigned, and it
                // forces a full rebind after the backgrounds are set.
                adapter!!.notifyDataSetChanged()
            }
        }

        //add playlist
        rootView.findViewById<FloatingActionButton>(ViewIds.add_playlist).setOnClickListener {
            CreatePlaylistDialog(requireActivity(), this).apply {
                show()
                // Stretches the dialog's window to full width and sizes its height to its content.
                window!!.setLayout(ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.WRAP_CONTENT)
            }
        }

        return rootView
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    //refresh play list adapter when the service requests it
    override fun onResume() {
        super.onResume()
        // Does nothing when no service instance exists. The flag is cleared before notifying, so
        // each change causes only one refresh.
        MusicService.instance?.let { musicService ->
            if (musicService.playlistsChanged){
                musicService.playlistsChanged = false
                adapter?.notifyDataSetChanged()
            }
        }
    }

    //pick random background for play list
        fun pickRandomIndex(): Int {
            val random = Random()
            // Gives a value from 1 to 6, which the when returns unchanged. The else branch covers
            // 6.
            val r = random.nextInt(6) + 1
            var rd: Int
            when (r) {
                1 -> rd = 1
                2 -> rd = 2
                3 -> rd = 3
                4 -> rd = 4
                5 -> rd = 5
                else -> rd = 6
            }
            return rd
        }

}
