package app.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import com.peldevia.musicplayer.service.MusicService

/**
 * The playlist screen's view model: shares a MusicService through LiveData.
 */
class PlaylistViewModel(application: Application) : AndroidViewModel(application) {

    /**
     * PlaylistDetailActivity sets this only when MusicService.instance is not null.
     */
    val serviceLiveData = MutableLiveData<MusicService>()
}
