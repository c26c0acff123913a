package app.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import com.peldevia.musicplayer.service.MusicService

/**
 * The album screen's view model: shares the MusicService instance through LiveData.
 */
class AlbumActivityViewModel(application: Application) : AndroidViewModel(application) {

    /**
     * The LiveData holds no service until one is set, so observers receive nothing before then.
     */
    val serviceLiveData = MutableLiveData<MusicService>()
}
