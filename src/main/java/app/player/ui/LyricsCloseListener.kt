/*
 * Closes the lyrics sheet on click: the given behavior is set to hidden, and the lyrics container
 * is made GONE so it no longer takes layout space.
 */
package app.player.ui

import android.view.View
import android.widget.LinearLayout
import app.core.ViewIds
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.peldevia.musicplayer.utils.CustomBottomSheetBehavior

class LyricsCloseListener(
    private val activity: PlayerActivity,
    private val behavior: CustomBottomSheetBehavior<*>,
) : View.OnClickListener {
    override fun onClick(v: View?) {
        behavior.state = BottomSheetBehavior.STATE_HIDDEN
        activity.findViewById<LinearLayout>(ViewIds.lyric_container).visibility = View.GONE
    }
}
