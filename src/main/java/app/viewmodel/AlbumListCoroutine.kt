/*
 * Builds album groups from all songs queried through MediaStoreRepository, sorts them and
 * publishes the result. Songs are grouped into Album objects by album id, and each album's songs
 * are ordered with SongNumberComparator. The unsorted list is stored in the repository's albums,
 * and after a 100 ms delay a sorted copy is posted to albumsLiveData. albumListCoroutine is the
 * suspend entry point, and each call runs this once.
 */
package app.viewmodel

import android.content.Context
import app.model.Album
import app.repository.MediaStoreRepository
import app.repository.SongNumberComparator
import kotlinx.coroutines.delay

class AlbumListCoroutine(private val context: Context,
                                           private val sortOrder: String,
                                           private val sortDirection: String) {

    suspend fun invokeSuspend() {
        val songs = MediaStoreRepository.getInstance().querySongs(context = context)

        val repos = MediaStoreRepository.getInstance()

        // group the songs into albums by album id
        val albumList: MutableList<Album> = ArrayList()
        if (songs.isNotEmpty()) {
            for (song in songs) {
                val id = song.albumId
                var album: Album? = null
                for (other in albumList) {
                    // Albums with no songs are skipped. In this loop each album gets a song right
                    // after it is created, so none is empty at this check.
                    if (other.songs.isEmpty()) continue
                    if (other.albumId == id) {
                        album = other
                        break
                    }
                }
                if (album == null) {
                    // The new Album is never given an albumId here, so matching above relies on
                    // Album deriving it from its songs.
                    album = Album()
                    albumList.add(album)
                }
                album.songs.add(song)
            }
        }

        for (album in albumList) album.songs.sortWith(SongNumberComparator)
        // This is assigned before sorting, so repos.albums keeps grouping order, which is the
        // order in which album ids first appear in the query.
        repos.albums = albumList

        // stays empty when the sort order is not recognised
        var sortedAlbums: List<Album> = ArrayList()
        when (sortOrder) {
            "ALBUM" -> sortedAlbums = albumList.sortedWith(AlbumComparator(
                ALBUM,
                String.CASE_INSENSITIVE_ORDER
            ))
            "ARTIST" -> sortedAlbums = albumList.sortedWith(AlbumComparator(ARTIST,
                String.CASE_INSENSITIVE_ORDER))
            "TRACK_NUMBER" -> sortedAlbums = albumList.sortedWith(TrackCountComparator())
        }
        // Reversal applies to the sorted copy; for TRACK_NUMBER, albums of 3, 1 and 5 songs sort
        // to 1, 3, 5 and DESC gives 5, 3, 1.
        if (sortDirection == "DESC") {
            sortedAlbums = sortedAlbums.reversed()
        }
        delay(100L)
        // postValue lets this run off the main thread, and observers receive the list on the main
        // thread.
        MediaStoreRepository.getInstance().albumsLiveData.postValue(sortedAlbums)
    }

    private class AlbumComparator(
        private val sortKey: Int,
        private val delegate: Comparator<String>
    ) :
        Comparator<Album> {
        override fun compare(a1: Album, a2: Album): Int {
            return when (sortKey) {
                ALBUM -> delegate.compare(a1.albumName, a2.albumName)
                ARTIST -> delegate.compare(a1.getFirstSong().artistName, a2.getFirstSong().artistName)
                else -> throw NullPointerException()
            }
        }
    }

    private class TrackCountComparator : Comparator<Album> {
        override fun compare(a1: Album, a2: Album): Int {
            return a1.songs.size.compareTo(a2.songs.size)
        }
    }

    companion object {
        private const val ALBUM: Int = 0
        private const val ARTIST: Int = 1
    }
}

suspend fun albumListCoroutine(context: Context, sortOrder: String, sortDirection: String) =
    AlbumListCoroutine(context, sortOrder, sortDirection).invokeSuspend()
