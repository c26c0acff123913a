/*
 * Loads the device's albums in the background and shows them in a two-column grid. onCreateView
 * builds the grid with an empty adapter, starts the load through loadAlbums, then observes the
 * repository's album LiveData, which it replaces with a fresh instance on every new view. Each
 * list that arrives fills the adapter, and only then are the adapter, fast scroller and
 * pull-to-refresh listener attached.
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
import androidx.recyclerview.widget.GridLayoutManager
import app.adapter.AlbumAdapter
import app.core.ViewIds
import app.model.Album
import app.prefs.SharedPrefs
import app.repository.MediaStoreRepository
import app.ui.fragments.callbacks.AlbumRefreshListener
import app.ui.item.binding.FragmentAlbumBinding
import app.viewmodel.MainViewModel
import app.viewmodel.albumListCoroutine
import com.peldevia.musicplayer.views.RecyclerFastScroller
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import media.best.audio.music.sound.musicplayer.R

class AlbumFragment : Fragment() {

    /**
     * Scoped to the host activity, so its viewModelScope outlives this fragment's view.
     */
    private val viewModel: MainViewModel by activityViewModels()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View   {

        val binding = DataBindingUtil.inflate<FragmentAlbumBinding>(LayoutInflater.from(activity), R.layout.fragment_album, container, false)
        binding.recycleAlbumList.setHasFixedSize(true)
        val layoutManager = GridLayoutManager(activity, 2)
        binding.recycleAlbumList.layoutManager = layoutManager
        // Starts empty and is not set on the RecyclerView here, so the grid stays blank until the
        // first emission.
        val albumAdapter = AlbumAdapter(activity as Context, viewModel,  arrayListOf())

        loadAlbums()

        subscribeObservers(binding, albumAdapter)
        return binding.root
    }

    /** Starts the album load in the stored sort and order; pull to refresh runs it again. */
    fun loadAlbums() {
        // From here on, `activity` means this non-null local, not the Fragment's nullable
        // activity property.
        val activity = requireActivity()
        // ALBUM is passed as the fallback; toString turns whatever comes back into the sort text.
        val sort: String =  SharedPrefs.getPreference(
            activity,
            "SORT_IN_F_ALBUM",
            "ALBUM"
        ).toString()

        // Only ASC and DESC are accepted; any other stored value leaves the order empty
        var order = ""
        val currentOrder: String? = SharedPrefs.getPreference(activity, "ORDER_IN_F_ALBUM", "ASC").toString()
        when (currentOrder) {
            "ASC" -> order = "ASC"
            "DESC" -> order = "DESC"
        }
        // Runs on the IO dispatcher in the activity-scoped view model's scope, not the fragment's.
        viewModel.viewModelScope.launch(Dispatchers.IO){
            albumListCoroutine(activity,sort, order)
        }
    }

    private fun subscribeObservers (binding: FragmentAlbumBinding, albumAdapter: AlbumAdapter){

        val storeRepository = MediaStoreRepository.getInstance()
        // A new LiveData per view means values posted to the previous instance never reach this
        // observer.
        storeRepository.albumsLiveData = MutableLiveData()
        storeRepository.albumsLiveData.observe(viewLifecycleOwner, object : AlbumObserver(binding) {
            override fun onChanged(albums: List<Album>) {
                albumAdapter.albums = albums
                binding.recycleAlbumList.adapter = albumAdapter
                // The non-null assertion holds because an observer bound to viewLifecycleOwner
                // only gets values while that view's lifecycle is started.
                val fastScroller = view!!.findViewById<RecyclerFastScroller>(ViewIds.fast_scroller)
                fastScroller.attachRecyclerView(binding.recycleAlbumList)
                // The observer, not the fragment, is passed, so the listener gets both fragment
                // and binding; it is set again on every emission.
                binding.albumsRefresh.setOnRefreshListener(AlbumRefreshListener(this))
            }
        })
    }

    /**
     * Lets a listener built from the observer reach the enclosing fragment and its binding.
     */
    abstract inner class AlbumObserver(val binding: FragmentAlbumBinding) : Observer<List<Album>> {
        val fragment get() = this@AlbumFragment
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
