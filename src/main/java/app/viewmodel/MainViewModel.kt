/*
 * Holds the app's song list, service and playlist database handle, and starts the background
 * loaders. loadSongs reads the sort preferences, returns an empty LiveData at once and fills it
 * from a coroutine; loadGenres launches the genre loader on the IO dispatcher.
 */
package app.viewmodel

import android.app.Application
import android.content.Context
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.adapter.SongAdapter
import app.model.SelectedMenuItem
import app.model.Song
import app.prefs.SharedPrefs
import app.repository.MediaStoreRepository
import com.peldevia.musicplayer.repositorys.db.PlaylistSongDatabase
import com.peldevia.musicplayer.service.MusicService
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class MainViewModel(application: Application) : AndroidViewModel(application) {

    var songAdapter: SongAdapter? = null
    /** Posted each time the songs are set, so that a screen can wait for their first load. */
    val songsLoaded = MutableLiveData<List<Song>>()
    /**
     * Setting this posts the same list to songsLoaded, so observers see every assignment.
     */
    var songs: List<Song> = emptyList()
        set(value) { field = value; songsLoaded.postValue(value) }
    private var pendingSongs: MutableLiveData<List<Song>> = MediaStoreRepository.getInstance().pendingSongsLiveData
    val serviceLiveData = MutableLiveData<MusicService>()
    var selectedMenuItem: SelectedMenuItem? = null
    val database = PlaylistSongDatabase.getInstance(getApplication())
    var loaded:Boolean = true
    /**
     * The returned LiveData is empty until the launched sort posts into it; with permanent true,
     * the repository keeps a reference to that same LiveData.
     */
    fun loadSongs(context: Context,   permanent: Boolean = true) :  LiveData<List<Song>> {
        val songs:MutableLiveData<List<Song>> = MutableLiveData()
        var order = ""
        val sortBy = SharedPrefs.getPreference(context,"SORT_IN_F_SONG","SONG_NAME").toString()
        val orderPref = SharedPrefs.getPreference(context,"ORDER_IN_F_SONG","ASC").toString()
        // Only "ASC" and "DESC" are carried over; any other stored value leaves order at its
        // initial value.
        when(orderPref) {
            "ASC" -> order = "ASC"
            "DESC" -> order = "DESC"
        }
        viewModelScope.launch (Dispatchers.Default){sortSongs(context, sortBy, order, songs) }
        if(permanent) MediaStoreRepository.getInstance().songs = songs
        return songs

    }

    suspend fun sortSongs(context: Context, sortBy: String, order: String, songs: MutableLiveData<List<Song>>) = SongListCoroutine(this, context, sortBy, order, songs).invokeSuspend()

    /**
     * Replaces the service's queue with the given list.
     */
    fun updateQueue(service: MusicService, songs: List<Song>) { service.queue = songs }

    suspend fun getAllPlaylists() = database.playlistSongDao().getAllPlaylists()

    /**
     * Returns the launched Job; the work is cancelled with viewModelScope.
     */
    fun loadGenres(context: Context) = viewModelScope.launch(Dispatchers.IO) { LoadGenresCoroutine(context)() }

}
