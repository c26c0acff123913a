/*
 * Builds a message dialog whose texts and button choices are stored in fields and pushed onto the
 * views by update(). Each setter stores its value and calls update(). onCreate calls update() once
 * more after the layout is set, so values given earlier show. The alert type colours the band, and
 * type 2 hides both buttons. Each button calls its own listener's onConfirm if one is set and
 * otherwise closes the dialog.
 */
package com.peldevia.musicplayer.ui.dialog.alert

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.view.Window
import android.widget.Button
import android.widget.TextView
import media.best.audio.music.sound.musicplayer.R

/**
 * A message with a coloured band for its alert type (0 plain, 1 error, 2 success, 3 warning), a
 * title, a text and confirm and cancel buttons. A button without its own listener closes the
 * dialog; dismissListener hears when it goes away.
 */
class MessageDialog(context: Context, private var alertType: Int) : Dialog(context) {
    private var title: CharSequence? = null
    private var contentText: String? = null
    private var cancelText: String? = null
    private var confirmText: String? = null
    private var showCancel = false
    private var cancelClickListener: OnClickListener? = null
    private var confirmClickListener: OnClickListener? = null
    var dismissListener: OnDismissListener? = null

    interface OnClickListener {
        fun onConfirm(messageDialog: MessageDialog)
    }

    interface OnDismissListener {
        fun onDismiss(dialog: MessageDialog)
    }

    init {
        // The lambda reads dismissListener at dismissal, so it can be assigned at any time;
        // calling Dialog's own setOnDismissListener later would replace this bridge.
        setOnDismissListener { dismissListener?.onDismiss(this) }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This must come before setContentView, because Android rejects window features requested
        // after content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.dialog_message)
        findViewById<Button>(R.id.message_confirm).setOnClickListener {
            // With a listener set, the dialog stays open and the listener decides what happens;
            // without one, the button dismisses the dialog.
            confirmClickListener?.onConfirm(this) ?: dismiss()
        }
        findViewById<Button>(R.id.message_cancel).setOnClickListener {
            // The cancel listener uses the same onConfirm callback. Without one, cancel() closes
            // the dialog, and that also reaches the dismiss listener.
            cancelClickListener?.onConfirm(this) ?: cancel()
        }
        update()
    }

    /**
     * The views are looked up with safe calls because setters may run before onCreate has set the
     * layout; then the lookups find nothing and only the fields change.
     */
    private fun update() {
        findViewById<View>(R.id.message_band)?.setBackgroundColor(
            when (alertType) { 1 -> Color.RED; 2 -> Color.GREEN; 3 -> Color.rgb(255, 152, 0); else -> Color.GRAY })
        findViewById<TextView>(R.id.message_title)?.text = title
        findViewById<TextView>(R.id.message_content)?.text = contentText
        findViewById<Button>(R.id.message_confirm)?.apply {
            text = confirmText ?: context.getString(android.R.string.ok)
            // Type 2 hides confirm. The cancel button below shows only when showCancel is true and
            // the type is not 2, so a type 2 dialog has no buttons.
            visibility = if (alertType == 2) View.GONE else View.VISIBLE
        }
        findViewById<Button>(R.id.message_cancel)?.apply {
            text = cancelText ?: context.getString(android.R.string.cancel)
            visibility = if (showCancel && alertType != 2) View.VISIBLE else View.GONE
        }
    }

    override fun setTitle(title: CharSequence?) {
        this.title = title
        // Stores the title for update() and still passes it on to Dialog.
        super.setTitle(title)
        update()
    }

    fun setContentText(text: String) {
        contentText = text
        update()
    }

    fun setCancelText(text: String) {
        cancelText = text
        update()
    }

    fun setConfirmText(text: String) {
        confirmText = text
        update()
    }

    fun showCancelButton(show: Boolean) {
        showCancel = show
        update()
    }

    fun setCancelClickListener(listener: OnClickListener?) {
        cancelClickListener = listener
    }

    fun setConfirmClickListener(listener: OnClickListener?) {
        confirmClickListener = listener
    }

    fun setAlertType(type: Int, animate: Boolean) {
        alertType = type
        update()
    }
}
