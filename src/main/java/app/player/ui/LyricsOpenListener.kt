/*
 * Fills the lyrics sheet's title and artist from the service's playing song, then toggles the
 * sheet. Any state other than expanded makes the container visible and expands it, while expanded
 * hides it. The container is made visible before expanding, so the sheet has content to show.
 */
package app.player.ui

import android.os.Build
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import app.core.ViewIds
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.peldevia.musicplayer.service.MusicService
import com.peldevia.musicplayer.utils.CustomBottomSheetBehavior

class LyricsOpenListener(
    private val activity: PlayerActivity,
    private val service: MusicService,
    private val behavior: CustomBottomSheetBehavior<*>,
) : View.OnClickListener {
    override fun onClick(v: View?) {
        // A null playing song sets both texts to null, which a TextView shows as empty.
        activity.findViewById<TextView>(ViewIds.lyrics_song_name).text =
            service.playingSongLive.value?.title
        activity.findViewById<TextView>(ViewIds.lyrics_artist).text =
            service.playingSongLive.value?.artistName

        if (behavior.state != BottomSheetBehavior.STATE_EXPANDED) {
            activity.findViewById<LinearLayout>(ViewIds.lyric_container).visibility = View.VISIBLE
            behavior.state = BottomSheetBehavior.STATE_EXPANDED
        } else behavior.state = BottomSheetBehavior.STATE_HIDDEN

        service.playingSongLive.value?.uri?.let {
            activity.pickiT.getPath(it, Build.VERSION.SDK_INT)
        }
    }
}
