/*
 * Exposes a MusicService through LiveData for the genres screen's observers.
 */
package app.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.peldevia.musicplayer.service.MusicService

class GenresViewModel: ViewModel() {
    val serviceLiveData = MutableLiveData<MusicService>()
}
