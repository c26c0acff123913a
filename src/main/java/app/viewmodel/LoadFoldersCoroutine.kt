/*
 * Groups the repository's songs by containing folder and publishes the map both as a repository
 * field and through the repository's folder LiveData.
 */
package app.viewmodel

import android.content.Context
import app.model.Song
import app.repository.MediaStoreRepository
import kotlinx.coroutines.delay

class LoadFoldersCoroutine( private val context: Context) {
    suspend operator fun invoke(){

            delay(100)
            val repository = MediaStoreRepository.getInstance()
            val songs = repository.querySongs(context = context)

            // group the songs by their containing folder
            val songsByFolder = LinkedHashMap<String, MutableList<Song>>()
            songs.forEach { song ->
                val folder = song.containingFolder
                songsByFolder.getOrPut(folder) { mutableListOf() }.add(song)
            }
            // The field is set before posting, so an observer reading the repository field sees
            // the same map.
            repository.songsByFolder = songsByFolder
            repository.songsByFolderLiveData.postValue(songsByFolder)

    }
}

suspend fun loadFoldersCoroutine(context: Context) = LoadFoldersCoroutine(context)()
