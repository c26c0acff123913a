/*
 * Loads all songs through MediaStoreRepository, sorts them by the requested key and direction, and
 * publishes them. The sorted list is stored on MainViewModel.songs first. After a 100 ms delay it
 * is posted to the target LiveData, so viewModel.songs holds the new order before observers are
 * notified.
 */
package app.viewmodel

import android.content.Context
import androidx.lifecycle.MutableLiveData
import app.model.Song
import app.repository.MediaStoreRepository
import kotlinx.coroutines.delay

class SongListCoroutine(private val viewModel: MainViewModel
                                          , private val context: Context
                                          , private val sortOrder: String
                                          , private val sortDirection: String
                                          , private val target: MutableLiveData<List<Song>>) {

    /**
     * Sorts the queried songs by sortOrder and direction, then hands them to the view model and
     * the target LiveData (the one loadSongs returns).
     */
    suspend fun invokeSuspend() {
        val songs = MediaStoreRepository.getInstance().querySongs(context = context)
        // stays empty when the sort order is not recognised
        var sortedSongs: MutableList<Song> = ArrayList()
        when (sortOrder) {
            "SONG_NAME" -> sortedSongs = songs.sortedWith(SongComparator(
                SONG,
                String.CASE_INSENSITIVE_ORDER
            )).toMutableList()
            "ALBUM" -> sortedSongs = songs.sortedWith(SongComparator(
                ALBUM,
                String.CASE_INSENSITIVE_ORDER
            )).toMutableList()
            "ARTIST" -> sortedSongs = songs.sortedWith(SongComparator(
                ARTIST,
                String.CASE_INSENSITIVE_ORDER
            )).toMutableList()
            "DATE_ADDED" -> sortedSongs = songs.sortedWith(SongComparator(
                DATE,
                String.CASE_INSENSITIVE_ORDER
            )).toMutableList()
        }
        // Reversal runs after sorting. With SONG_NAME, titles b, A, c sort to A, b, c, and DESC
        // gives c, b, A.
        if (sortDirection == "DESC") sortedSongs = sortedSongs.reversed().toMutableList()

        viewModel.songs = sortedSongs
        delay(100L)
        target.postValue(
            sortedSongs
        )
    }

    private class SongComparator(
        private val sortKey: Int,
        private val delegate: Comparator<String>
    ) :
        Comparator<Song> {
        /**
         * Picks the field by sortKey and compares it with the case-insensitive delegate; a key
         * outside the four constants throws.
         */
        override fun compare(s1: Song, s2: Song): Int {
            return when (sortKey) {
                SONG -> delegate.compare(s1.title, s2.title)
                ALBUM -> delegate.compare(s1.albumName, s2.albumName)
                ARTIST -> delegate.compare(s1.artistName, s2.artistName)

                // dateAdded is compared as text, so order follows characters rather than numeric
                // value: "1000" sorts before "900".
                DATE -> delegate.compare(s1.dateAdded, s2.dateAdded)
                else -> throw NullPointerException()
            }
        }
    }

    companion object {
        private const val SONG: Int = 0
        private const val ALBUM: Int = 1
        private const val ARTIST: Int = 2
        private const val DATE: Int = 3
    }
}
