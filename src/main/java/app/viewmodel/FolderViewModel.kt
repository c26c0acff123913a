/*
 * Holds a single LiveData slot through which a MusicService instance can be handed to observers.
 */
package app.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.peldevia.musicplayer.service.MusicService

class FolderViewModel : ViewModel() {
    val serviceLiveData: MutableLiveData<MusicService> = MutableLiveData()

}
