/*
 * Each click builds and shows a new sleep timer dialog with the player activity.
 */
package app.player.ui

import android.view.View
import app.dialog.SleepTimerDialog

class ShowDialogListener(
    private val activity: PlayerActivity,
) : View.OnClickListener {
    override fun onClick(v: View?) {
        SleepTimerDialog(activity).show()
    }
}
