package app.ui.fragments.callbacks

import androidx.lifecycle.Observer
import app.model.Song
import com.peldevia.musicplayer.views.fragments.SongFragment

/**
 * Song-change observer: passes the new song to the fragment's song adapter,
 * if the adapter exists.
 */
class SongObserver(private val host: SongFragment.CurrentSongObserver) : Observer<Song> {
    override fun onChanged(song: Song) {
        // A song change before the adapter is created is dropped, not queued for later
        // highlighting.
        host.fragment.songAdapter?.highlightSong(song)
    }
}
