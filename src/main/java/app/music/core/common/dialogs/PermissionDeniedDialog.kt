package app.music.core.common.dialogs

import android.app.Activity
import android.app.Dialog
import android.os.Bundle
import android.view.Window
import android.widget.Button
import media.best.audio.music.sound.musicplayer.R

/**
 * Told when storage access is refused: the app cannot list music without it, so its button
 * closes the screen.
 */
class PermissionDeniedDialog(val activity: Activity) : Dialog(activity) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.dialog_permission_denied)
        findViewById<Button>(R.id.btn_permission_exit).setOnClickListener {
            dismiss()
            activity.finish()
        }
    }
}
