package app.ui.fragments.callbacks

import androidx.lifecycle.lifecycleScope
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.peldevia.musicplayer.views.fragments.FolderFragment
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Pull-to-refresh listener for the folder list: reloads the list from the media store, then stops
 * the spinner after a short delay.
 */
class FolderRefreshListener(private val host: FolderFragment.FolderObserver) : SwipeRefreshLayout.OnRefreshListener {

    /**
     * Runs on the main thread, so the reload starts before the spinner-reset coroutine is
     * even scheduled.
     */
    override fun onRefresh() {
        host.fragment.loadFolders()
        // Scoped to the view lifecycle, so the delayed reset is cancelled if the view is destroyed
        // within 300 ms.
        host.fragment.viewLifecycleOwner.lifecycleScope.launch {
            delay(300)
            host.binding.foldersRefresh.isRefreshing = false
        }
    }
}
