/*
 * Presents music genres in a two-column grid, filled from a repository map of songs grouped by
 * genre. onCreateView tracks the service from the activity-scoped view model, asks that model to
 * load genres, then observes the repository's genre map. Each emission orders the genre names by a
 * stored preference, gives map and names to the adapter, attaches the fast scroller and sets
 * pull-to-refresh.
 */
package com.peldevia.musicplayer.views.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.GridLayoutManager
import app.core.ViewIds
import app.adapter.GenresAdapter
import app.ui.item.binding.FragmentGenresBinding
import app.prefs.SharedPrefs
import app.repository.MediaStoreRepository
import com.peldevia.musicplayer.service.MusicService
import app.ui.fragments.callbacks.GenresRefreshListener
import app.viewmodel.MainViewModel
import androidx.lifecycle.Observer
import app.model.Song
import com.peldevia.musicplayer.views.RecyclerFastScroller
import media.best.audio.music.sound.musicplayer.R

class GenresFragment : Fragment() {

    /**
     * Scoped to the hosting activity, so fragments of that activity share this instance.
     */
    val model by activityViewModels<MainViewModel>()

    /**
     * Stays null until serviceLiveData first emits.
     */
    var musicService: MusicService? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val binding =
            DataBindingUtil.inflate<FragmentGenresBinding>(LayoutInflater.from(context), R.layout.fragment_genres, container, false)

        val rvGenres = binding.rvGenres
        rvGenres.setHasFixedSize(true)
        rvGenres.layoutManager = GridLayoutManager(context, 2)
        /*To get the Service Live Data as soon as its value changes*/
        model.serviceLiveData.observe(viewLifecycleOwner) {
            musicService = it
        }

        // Empty placeholders; the observer replaces both with real data on each emission.
        val genreNames: MutableList<String> = ArrayList()
        val genresMap: Map<String, MutableList<Song>> = LinkedHashMap()
        val genresAdapter =
            GenresAdapter(requireActivity(), genreNames, genresMap)

        model.loadGenres(requireActivity())

        MediaStoreRepository.getInstance().songsByGenreLiveData.observe(viewLifecycleOwner, object : GenresListObserver(binding) { override fun onChanged(genresList: Map<String, MutableList<Song>>) {
            var enames = ArrayList(genresList.keys)
            // Names are sorted descending, then reversed when the preference is "ASC" (also the
            // default), e.g. Rock, Jazz, Blues becomes Blues, Jazz, Rock.
            enames = ArrayList(enames.sortedDescending())
            if (SharedPrefs.getPreference(
                    requireActivity(),
                    "ORDER_IN_F_GENRES",
                    "ASC"
                ) == "ASC"
            ) enames.reverse()
            genresAdapter.genresMap = genresList
            genresAdapter.genreNames = enames
            binding.rvGenres.adapter = genresAdapter
            // requireView succeeds because a viewLifecycleOwner observer only receives values once
            // onCreateView has returned.
            val fastScroller = requireView().findViewById<RecyclerFastScroller>(ViewIds.fast_scroller)
            fastScroller.attachRecyclerView(binding.rvGenres)

            // The listener receives the observer, not the fragment; it reaches the fragment
            // through the fragment property.
            binding.genresRefresh.setOnRefreshListener(
                GenresRefreshListener(
                    this
                )
            )
        }})

        return binding.root

    }

    abstract inner class GenresListObserver(val binding: FragmentGenresBinding) : Observer<Map<String, MutableList<Song>>> {
        /**
         * Exposes the enclosing fragment to anonymous subclasses, where this means the observer.
         */
        val fragment get() = this@GenresFragment
    }
}
