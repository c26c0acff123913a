package app.ui.fragments.callbacks

import androidx.lifecycle.lifecycleScope
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.peldevia.musicplayer.views.fragments.SongFragment
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Pull-to-refresh listener for the song list: reloads the list from the media store, then stops
 * the spinner after a short delay.
 */
class SongRefreshListener(private val host: SongFragment.SongListObserver) : SwipeRefreshLayout.OnRefreshListener {

    /**
     * Runs on the main thread, so the reload starts before the spinner-reset coroutine is
     * even scheduled.
     */
    override fun onRefresh() {
        host.fragment.model.loadSongs(host.fragment.requireContext()).observe(host.fragment.viewLifecycleOwner, host)
        // Scoped to the view lifecycle, so the delayed reset is cancelled if the view is destroyed
        // within 300 ms.
        host.fragment.viewLifecycleOwner.lifecycleScope.launch {
            delay(300)
            host.binding.songsRefresh.isRefreshing = false
        }
    }
}
