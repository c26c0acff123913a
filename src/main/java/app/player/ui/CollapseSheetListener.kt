/*
 * On click, sets the activity's main bottom sheet behavior to hidden and makes the sheet's control
 * layout GONE so it stops taking layout space.
 */
package app.player.ui

import android.view.View
import android.widget.LinearLayout
import app.core.ViewIds
import com.google.android.material.bottomsheet.BottomSheetBehavior

class CollapseSheetListener(
    private val activity: PlayerActivity,
) : View.OnClickListener {
    override fun onClick(v: View?) {
        activity.mainBottomSheetBehavior.state = BottomSheetBehavior.STATE_HIDDEN
        activity.findViewById<LinearLayout>(ViewIds.bottom_sheet_main_player_control).visibility =
            View.GONE
    }
}
