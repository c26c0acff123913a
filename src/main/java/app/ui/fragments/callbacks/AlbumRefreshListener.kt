package app.ui.fragments.callbacks

import androidx.lifecycle.lifecycleScope
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.peldevia.musicplayer.views.fragments.AlbumFragment
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Pull-to-refresh listener for the album list: reloads the list from the media store, then stops
 * the spinner after a short delay.
 */
class AlbumRefreshListener(private val host: AlbumFragment.AlbumObserver) : SwipeRefreshLayout.OnRefreshListener {

    /**
     * Runs on the main thread, so the reload starts before the spinner-reset coroutine is
     * even scheduled.
     */
    override fun onRefresh() {
        host.fragment.loadAlbums()
        // Scoped to the view lifecycle, so the delayed reset is cancelled if the view is destroyed
        // within 300 ms.
        host.fragment.viewLifecycleOwner.lifecycleScope.launch {
            delay(300)
            host.binding.albumsRefresh.isRefreshing = false
        }
    }
}
