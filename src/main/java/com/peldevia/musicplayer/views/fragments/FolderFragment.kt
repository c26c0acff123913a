/*
 * Loads songs grouped by folder in the background and lists the folders vertically. onCreateView
 * builds the list with an adapter over an empty map, starts the load through loadFolders, then
 * observes the repository's folder LiveData, replaced by a fresh instance on every new view. Each
 * map that arrives becomes the adapter's data, with the folder names taken from its keys, before
 * the adapter, fast scroller and refresh listener are attached.
 */
package com.peldevia.musicplayer.views.fragments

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
import app.adapter.FolderAdapter
import app.core.ViewIds
import app.model.Song
import app.repository.MediaStoreRepository
import app.ui.fragments.callbacks.FolderRefreshListener
import app.ui.item.binding.FragmentFolderBinding
import app.viewmodel.MainViewModel
import app.viewmodel.loadFoldersCoroutine
import com.peldevia.musicplayer.views.RecyclerFastScroller
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import media.best.audio.music.sound.musicplayer.R

class FolderFragment : Fragment() {

    private val viewModel: MainViewModel by activityViewModels()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View   {


        val binding = DataBindingUtil.inflate<FragmentFolderBinding>(LayoutInflater.from(activity), R.layout.fragment_folder, container, false)
        binding.rvFolder.setHasFixedSize(true)
        binding.rvFolder.layoutManager = LinearLayoutManager(activity)

        // From here on this non-null local shadows the fragment's activity property.
        val activity = requireActivity()

        // An empty insertion-ordered map, so nothing is shown until the first folder map arrives.
        val arrayList: Map<String, MutableList<Song>> = LinkedHashMap()
        val folderAdapter = FolderAdapter(activity, arrayList)

        loadFolders()
        subscribeObservers (binding, folderAdapter)

        return binding.root
    }

    /** Starts the folder load; pull to refresh runs it again. */
    fun loadFolders() {
        val activity = requireActivity()
        // Runs on the IO dispatcher in the activity-scoped view model's scope, so it continues
        // past this view's destruction.
        viewModel.viewModelScope.launch(Dispatchers.IO){
            loadFoldersCoroutine(activity)
        }
    }

    private fun subscribeObservers (binding: FragmentFolderBinding, folderAdapter: FolderAdapter){

        val storeRepository = MediaStoreRepository.getInstance()
        // A new LiveData per view, so earlier posts never reach this observer.
        storeRepository.songsByFolderLiveData = MutableLiveData()
        storeRepository.songsByFolderLiveData.observe(viewLifecycleOwner, object : FolderObserver(binding) {
            override fun onChanged(folders: Map<String, MutableList<Song>>) {
                folderAdapter.folderMap = folders
                // Rebuilt from the same map's keys each time, in its iteration order: a map of
                // Music to [a, b] then Downloads to [c] gives the names [Music, Downloads].
                folderAdapter.folderNames = folders.keys.toList()
                binding.rvFolder.adapter = folderAdapter
                // The view is present here because the observer only runs while the view lifecycle
                // is started.
                val fastScroller = view!!.findViewById<RecyclerFastScroller>(ViewIds.fast_scroller)
                fastScroller.attachRecyclerView(binding.rvFolder)
                // The observer is passed so the listener can reach both this fragment and the
                // binding.
                binding.foldersRefresh.setOnRefreshListener(FolderRefreshListener(this))
            }
        })
    }

    abstract inner class FolderObserver(val binding: FragmentFolderBinding) : Observer<Map<String, MutableList<Song>>> {
        val fragment get() = this@FolderFragment
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
