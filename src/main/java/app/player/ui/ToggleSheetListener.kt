/*
 * Toggles the main player sheet on click, expanding it from any other state and hiding it when it
 * is expanded. If the service has songs, it then syncs the queue list with the service, scrolls to
 * the current song and marks it. The activity's adapter and layout manager must be set whenever
 * songs exist, since both are asserted non-null.
 */
package app.player.ui

import android.view.View
import android.widget.LinearLayout
import app.core.ViewIds
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.peldevia.musicplayer.service.MusicService

class ToggleSheetListener(
    private val activity: PlayerActivity,
    private val service: MusicService,
) : View.OnClickListener {

    override fun onClick(v: View?) {
        val state = activity.mainBottomSheetBehavior.state
        if (state != BottomSheetBehavior.STATE_EXPANDED) {
            activity.findViewById<LinearLayout>(ViewIds.bottom_sheet_main_player_control).visibility =
                View.VISIBLE
            activity.mainBottomSheetBehavior.state = BottomSheetBehavior.STATE_EXPANDED
        } else activity.mainBottomSheetBehavior.state = BottomSheetBehavior.STATE_HIDDEN

        if (service.hasSongs()) {
            // The adapter gets a fresh copy of the service list, which is then handed back, so
            // afterwards the service and the adapter hold the same list object.
            activity.enqueueSongsAdapter!!.songs = service.songs.toMutableList()
            service.songs = activity.enqueueSongsAdapter!!.songs
            val song = service.currentSongLive.value
            val new_idx = activity.enqueueSongsAdapter!!.songs.indexOf(song)
            activity.topSongLayoutManager!!.scrollToPositionWithOffset(new_idx, 0)
            song?.let {
                val adapter = activity.enqueueSongsAdapter!!
                // After the song itself, a copy with the placeholder genres and status 0 then 1 is
                // matched, so the shared song is left as it was.
                val copy = it.copy(genres = "<known>")
                var new_idx = adapter.songs.indexOf(it)
                if (new_idx < 0) {
                    copy.status = 0
                    new_idx = adapter.songs.indexOf(copy)
                    if (new_idx < 0) {
                        copy.status = 1
                        new_idx = adapter.songs.indexOf(copy)
                    }
                }
                val old_idx = adapter.selectedPosition
                // Only the stored position changes here, and no rows are redrawn by this call.
                if (old_idx != new_idx) {
                    adapter.selectedPosition = new_idx
                }
            }
        }
    }
}
