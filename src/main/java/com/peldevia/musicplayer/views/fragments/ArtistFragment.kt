/*
 * Loads the device's artists in the background and shows them in a vertical list. onCreateView
 * builds the list with an empty adapter, keeps the latest music service from the shared view
 * model, starts the load through loadArtists, then observes the repository's artist LiveData,
 * replaced by a fresh instance on every new view. Each list that arrives fills the adapter, and
 * only then are the adapter, fast scroller and pull-to-refresh listener attached.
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
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.LinearLayoutManager
import app.adapter.ArtistAdapter
import app.core.ViewIds
import app.model.Artist
import app.prefs.SharedPrefs
import app.repository.MediaStoreRepository
import app.ui.fragments.callbacks.ArtistRefreshListener
import app.ui.item.binding.FragmentArtistBinding
import app.viewmodel.MainViewModel
import app.viewmodel.loadArtistsCoroutine
import com.peldevia.musicplayer.service.MusicService
import com.peldevia.musicplayer.views.RecyclerFastScroller
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import media.best.audio.music.sound.musicplayer.R

class ArtistFragment : Fragment() {

    /**
     * Shared with the host activity, so its scope and service LiveData outlive this fragment's
     * view.
     */
    private val viewModel: MainViewModel by activityViewModels()

    /**
     * Null until serviceLiveData first emits; afterwards it holds the most recent service it
     * delivered.
     */
    private var musicService: MusicService? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val binding   = DataBindingUtil.inflate<FragmentArtistBinding>(LayoutInflater.from(activity), R.layout.fragment_artist, container, false)

        binding.recycleArtistList.setHasFixedSize(true)
        binding.recycleArtistList.layoutManager = LinearLayoutManager(activity)

        viewModel.serviceLiveData.observe(viewLifecycleOwner, Observer { service -> musicService = service })

        // Starts empty and is only set on the RecyclerView once the first artist list arrives.
        val artistAdapter = ArtistAdapter(activity as Context, viewModel, arrayListOf())

        loadArtists()

        subscribeObservers(binding, artistAdapter)

        return binding.root
    }

    /** Starts the artist load in the stored sort and order; pull to refresh runs it again. */
    fun loadArtists() {
        // Needs the fragment to be attached: when activity is null the cast throws before any
        // preference is read.
        val context = activity as Context
        // ARTIST is passed as the fallback sort; toString turns the result into the text handed to
        // loadArtistsCoroutine.
        val sort = SharedPrefs.getPreference(
            context,
            "SORT_IN_F_ARTIST",
            "ARTIST"
        ).toString()
        // Only ASC and DESC are accepted; any other stored value leaves the order empty
        var order = ""
        val currentOrder: String? = SharedPrefs.getPreference(
            context,
            "ORDER_IN_F_ARTIST",
            "ASC"
        ).toString()
        when (currentOrder) {
            "ASC" -> order = "ASC"
            "DESC" -> order = "DESC"
        }

        // The job runs off the main thread and belongs to the activity-scoped view model, so it is
        // not cancelled when this view is destroyed.
        viewModel.viewModelScope.launch(Dispatchers.IO){
            loadArtistsCoroutine(context,sort, order)
        }
    }

    private fun subscribeObservers (binding: FragmentArtistBinding, artistAdapter: ArtistAdapter){

        val storeRepository = MediaStoreRepository.getInstance()
        // Fresh LiveData for each view, so only values posted after this point reach the observer
        // below.
        storeRepository.artistsLiveData = MutableLiveData()
        storeRepository.artistsLiveData.observe(viewLifecycleOwner, object : ArtistObserver(binding) {
            override fun onChanged(artists: List<Artist>) {
                artistAdapter.artists = artists
                binding.recycleArtistList.adapter = artistAdapter
                // The non-null assertion holds because the observer is bound to viewLifecycleOwner
                // and is only called while the view is started.
                val fastScroller = view!!.findViewById<RecyclerFastScroller>(ViewIds.fast_scroller)
                fastScroller.attachRecyclerView(binding.recycleArtistList)
                // Receives the observer, which exposes both this fragment and the binding, and is
                // replaced on each new artist list.
                binding.artistsRefresh.setOnRefreshListener(ArtistRefreshListener(this))
            }
        })

    }

    /**
     * Carries the binding and exposes the enclosing fragment to a refresh listener built from the
     * observer.
     */
    abstract inner class ArtistObserver(val binding: FragmentArtistBinding) : Observer<List<Artist>> {
        val fragment get() = this@ArtistFragment
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
