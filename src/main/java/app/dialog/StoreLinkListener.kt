package app.dialog

import android.view.View

/**
 * app picks the target listing (0, 1 or 2); any other value throws on click. dialog must be a
 * HotAppDialog or the cast fails.
 */
class StoreLinkListener(val app: Int, val dialog: Any) : View.OnClickListener {
    override fun onClick(v: View) {
        when (app) {
            0 -> HotAppDialog.openStoreLink(
                dialog as HotAppDialog,
                "https://play.google.com/store/apps/details?id=media.audiocutter.audioeditor"
            )
            1 -> HotAppDialog.openStoreLink(
                dialog as HotAppDialog,
                "https://play.google.com/store/apps/details?id=media.editor.video.videoeditor"
            )
            2 -> HotAppDialog.openStoreLink(
                dialog as HotAppDialog,
                "https://play.google.com/store/apps/details?id=media.audio.ringtone.music.editor"
            )
            else -> throw NullPointerException()
        }
    }
}
