package app.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import com.peldevia.musicplayer.service.MusicService

/**
 * Application-scoped holder that shares a MusicService through LiveData.
 */
class MusicServiceAppViewModel(application: Application) : AndroidViewModel(application) {

    val serviceLiveData = MutableLiveData<MusicService>()
}
