/*
 * Groups the repository's songs into Artist entries, stores that grouping on the repository, then
 * sorts a copy and posts it to the repository's artist LiveData. The top-level function at the end
 * builds a loader and runs it in one call.
 */
package app.viewmodel

import android.content.Context
import app.model.Artist
import app.repository.MediaStoreRepository
import kotlinx.coroutines.delay

class LoadArtistsCoroutine(private val context: Context, private val sortBy: String, private val order: String) {


    suspend operator fun invoke() {
        var list: List<Artist>
        val repository = MediaStoreRepository.getInstance()
        val songs =
            repository.querySongs(context = context)



        // group the songs by artist id
        val newArtists = ArrayList<Artist>()
        // Each song scans the groups built so far, so the first song with a given artist id opens
        // a group and later ones join it.
        for (s in songs) {
            var artist =
                newArtists.firstOrNull { it.songs.isNotEmpty() && it.artistId== s.artistId }
            if (artist == null) {
                artist = Artist()
                newArtists.add(artist)
            }
            artist.songs.add(s)
        }
        // The repository's artists receive the unsorted grouping, in order of each group's first
        // song.
        repository.artists = newArtists
        // Only "ARTIST" (case-insensitive by name) and "TRACK_NUMBER" (by song count) give a
        // sorted list; any other value posts an empty list. For example, artists with 3, 1 and 2
        // songs come out as 1, 2, 3 under "TRACK_NUMBER".
        when (sortBy) {
            "ARTIST" -> list = newArtists.sortedWith(ArtistComparator(String.CASE_INSENSITIVE_ORDER))
            "TRACK_NUMBER" -> list = newArtists.sortedWith(TrackCountComparator())
            else -> list = ArrayList()
        }
        // Descending order is a reversal of the ascending result, so 1, 2, 3 songs becomes 3, 2,
        // 1.
        if (order == "DESC") {
            list = list.reversed()
        }
        delay(100)
        // postValue hands the list to the main thread, so this loader can run on a background
        // dispatcher.
        repository.artistsLiveData.postValue(list)
    }

    /**
     * Orders artists by how many songs they hold; sortedWith is stable, so ties keep their
     * grouping order.
     */
    class TrackCountComparator : Comparator<Artist> {
        override fun compare(o1: Artist, o2: Artist): Int {
            return compareValues(o1.songs.size, o2.songs.size)
        }
    }

    /**
     * Delegates to the supplied string comparator on artistName.
     */
    class ArtistComparator(private val f: Comparator<String>) : Comparator<Artist> {
        override fun compare(o1: Artist, o2: Artist): Int {
            return f.compare(o1.artistName, o2.artistName)
        }
    }
}

suspend fun loadArtistsCoroutine(context: Context, sortBy: String, order: String) = LoadArtistsCoroutine(context, sortBy, order)()
