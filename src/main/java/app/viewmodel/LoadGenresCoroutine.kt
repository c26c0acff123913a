/*
 * Looks up a genre name for each song through the MediaStore content resolver, writes it onto the
 * song, then groups the songs by that name and publishes the map on the repository field and its
 * LiveData.
 */
package app.viewmodel

import android.content.Context
import android.provider.MediaStore
import app.model.Song
import app.repository.MediaStoreRepository
import kotlinx.coroutines.delay

class LoadGenresCoroutine( private val context: Context) {
    suspend operator fun invoke(){

            delay(100)
            val repository = MediaStoreRepository.getInstance()
            val songs = repository.querySongs(context = context)

            songs.forEach { song->
                val genreUri =
                    MediaStore.Audio.Genres.getContentUriForAudioId("external", song.id)
                // Stays as this placeholder when the query returns no cursor, no rows or only null
                // names.
                var genre = "<known>"
                context.contentResolver.query(
                    genreUri,
                    repository.idNameColumns, null, null, null)?.use { cursor ->
                    val genreId: Int = cursor.getColumnIndexOrThrow(MediaStore.Audio.Genres.NAME)
                    // Each non-null name overwrites the previous one, so a song with several genre
                    // rows keeps only the last.
                    while (cursor.moveToNext()) {
                        genre =
                            if (cursor.getString(genreId) != null) cursor.getString(genreId) else genre
                    }

                }
                song.genres = genre
            }


            // group the songs by genre
            val songsByGenre = LinkedHashMap<String, MutableList<Song>>()
            songs.forEach { song ->
                val genre = song.genres
                songsByGenre.getOrPut(genre) { mutableListOf() }.add(song)
            }
            repository.songsByGenre = songsByGenre
            repository.songsByGenreLiveData.postValue(songsByGenre)

    }

}
