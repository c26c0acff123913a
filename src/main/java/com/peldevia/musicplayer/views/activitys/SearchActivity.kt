/*
 * Runs a search on each edit of the search box and shows the view model's result list in a new
 * SearchAdapter. Each edit cancels the running search job. An empty query clears the list. Any
 * other query launches a coroutine that loads the device's songs once and then runs
 * SearchAllCoroutine with the view model, the songs, the lowercase query and the page extra.
 */
package com.peldevia.musicplayer.views.activitys

import android.os.Bundle
import android.widget.EditText
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.core.widget.doAfterTextChanged
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.adapter.SearchAdapter
import app.model.Song
import app.repository.MediaStoreRepository
import app.viewmodel.SearchViewModel
import app.viewmodel.SearchAllCoroutine
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import media.best.audio.music.sound.musicplayer.R

/**
 * Searches the device's songs and the loaded albums and artists; the tab it was opened from
 * (extra "page") decides which section comes first.
 */
class SearchActivity : AppCompatActivity() {

    private val viewModel: SearchViewModel by viewModels()
    private var songs: MutableList<Song> = mutableListOf()
    private var searchJob: Job? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_search)
        // Without a page extra, the page is 1.
        val page = intent.getIntExtra("page", 1)
        val results = findViewById<RecyclerView>(R.id.rv_search)
        results.layoutManager = LinearLayoutManager(this)
        viewModel.listLiveData.observe(this) { results.adapter = SearchAdapter(this, it) }
        findViewById<EditText>(R.id.text_search).doAfterTextChanged { text ->
            val query = text.toString().trim().lowercase()
            searchJob?.cancel()
            if (query.isEmpty()) viewModel.listLiveData.value = emptyList()
            else searchJob = lifecycleScope.launch {
                // Songs are queried on the IO dispatcher only while the cached list is empty, so a
                // device with no songs is queried again on each edit.
                if (songs.isEmpty()) songs = withContext(Dispatchers.IO) {
                    MediaStoreRepository.getInstance().querySongs(context = this@SearchActivity).toMutableList()
                }
                SearchAllCoroutine(viewModel, songs, query, page, mutableListOf())(this)
            }
        }
    }
}
