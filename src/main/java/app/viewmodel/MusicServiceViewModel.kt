package app.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import com.peldevia.musicplayer.service.MusicService

/**
 * Shares the MusicService instance through LiveData, scoped to the application.
 */
class MusicServiceViewModel(application: Application) : AndroidViewModel(application) {

    val serviceLiveData = MutableLiveData<MusicService>()
}
