package app.dialog

import android.app.AlertDialog
import android.content.Context

/**
 * A titled message with an OK button; dismissListener hears when it goes away. The type picks no
 * look of its own: 0 is the plain message.
 */
class MessageDialog(context: Context, val type: Int) : AlertDialog(context) {
    var dismissListener: OnDismissListener? = null

    interface OnDismissListener {
        fun onDismiss(dialog: MessageDialog)
    }

    init {
        setButton(BUTTON_POSITIVE, context.getString(android.R.string.ok)) { _, _ -> dismiss() }
        setOnDismissListener { dismissListener?.onDismiss(this) }
    }
}
