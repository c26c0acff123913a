/*
 * Runs one query against songs, albums and artists in parallel on the IO dispatcher, then appends
 * the non-empty matches as titled sections to the shared results list and publishes that list to
 * the view model. All three filters start before the first await, so they overlap, and the await
 * order only decides section order.
 */
package app.viewmodel

import app.model.Song
import app.repository.MediaStoreRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.withContext
import java.text.Normalizer
import java.util.Locale
import java.util.regex.Pattern

class SearchAllCoroutine(
    private val viewModel: SearchViewModel,
    private val songs: MutableList<Song>,
    private val query: String,
    private val startStep: Int,
    private val results: MutableList<Any>
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        val deferredSongs = scope.async { withContext(Dispatchers.IO) { filterBy({ it.title }, songs) } }
        val albums = MediaStoreRepository.getInstance().albums
        val deferredAlbums = scope.async { withContext(Dispatchers.IO) { filterBy({ it.albumName }, albums) } }
        val artists = MediaStoreRepository.getInstance().artists
        val deferredArtists = scope.async { withContext(Dispatchers.IO) { filterBy({ it.artistName }, artists) } }

        // startStep decides which section leads: 0 puts albums first, 2 puts artists first, and 1
        // or any other value puts songs first.
        when (startStep) {
            0 -> {
                addSection("Albums", deferredAlbums.await())
                addSection("Artists", deferredArtists.await())
                addSection("Songs", deferredSongs.await())
            }
            1 -> {
                addSection("Songs", deferredSongs.await())
                addSection("Albums", deferredAlbums.await())
                addSection("Artists", deferredArtists.await())
            }
            2 -> {
                addSection("Artists", deferredArtists.await())
                addSection("Albums", deferredAlbums.await())
                addSection("Songs", deferredSongs.await())
            }
            else -> {
                addSection("Songs", deferredSongs.await())
                addSection("Albums", deferredAlbums.await())
                addSection("Artists", deferredArtists.await())
            }
        }

        // The whole list is assigned here only once all three sections are added.
        viewModel.listLiveData.value = results
    }

    /**
     * An empty match list adds nothing, so a header never appears without items. Each title string
     * sits directly before its items in one flat list.
     */
    private fun addSection(title: String, list: List<Any>) {
        if (list.isNotEmpty()) {
            results.add(title)
            results.addAll(list)
        }
    }

    // Matches on the field with diacritics stripped and lowercased.
    private fun <T : Any> filterBy(fieldSelector: (T) -> String, items: List<T>): List<T> {
        return items.filter { item ->
            val decomposed = Normalizer.normalize(fieldSelector(item), Normalizer.Form.NFD)
            // NFD splits "é" into "e" plus a combining mark, which this removes, so "Café" becomes
            // "cafe". The query is used as is, so it matches only if it is already in that form.
            Pattern.compile("\\p{InCombiningDiacriticalMarks}+")
                .matcher(decomposed)
                .replaceAll("")
                .lowercase(Locale.ROOT)
                .contains(query)
        }
    }
}
