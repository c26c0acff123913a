package app.ui.fragments.callbacks

import android.view.View
import android.widget.ProgressBar
import app.adapter.SongAdapter
import app.core.ViewIds
import com.peldevia.musicplayer.views.RecyclerFastScroller
import com.peldevia.musicplayer.views.fragments.SongFragment

/**
 * Shows the loaded song list: hides the progress bar, sets the adapter,
 * animates the list and attaches the fast scroller.
 */
fun showSongList(adapter: SongAdapter?, host: SongFragment.SongListObserver) {
    // requireView throws if the fragment has no view, so this must run while the view exists.
    host.fragment.requireView()
        .findViewById<ProgressBar>(ViewIds.progress_fragment_song)
        .visibility = View.GONE
    // A null adapter empties the list, and the safe call below then skips the notify.
    host.binding.recycleSongList.adapter = adapter
    // Still runs when the adapter is the same instance as before, so changed data is redrawn.
    adapter?.notifyDataSetChanged()
    // Scheduled after the adapter is set, so the animation plays on the new rows.
    host.binding.recycleSongList.scheduleLayoutAnimation()
    // Needs the view to exist, like the progress-bar lookup above. The scroller is attached again
    // on every call.
    host.fragment.requireView()
        .findViewById<RecyclerFastScroller>(ViewIds.fast_scroller)
        .attachRecyclerView(host.binding.recycleSongList)
}
