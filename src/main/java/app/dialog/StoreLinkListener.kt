package app.dialog

import android.view.View

/**
 * cod picks the target listing (0, 1 or 2); any other value throws on click. dam must be a
 * HotAppDialog or the cast fails.
 */
class StoreLinkListener(val cod: Int, val dam: Any) : View.OnClickListener {
    override fun onClick(v: View) {
        when (cod) {
            0 -> HotAppDialog.openStoreLink(
                dam as HotAppDialog,
                "https://play.google.com/store/apps/details?id=media.audiocutter.audioeditor"
            )
            1 -> HotAppDialog.openStoreLink(
                dam as HotAppDialog,
                "https://play.google.com/store/apps/details?id=media.editor.video.videoeditor"
            )
            2 -> HotAppDialog.openStoreLink(
                dam as HotAppDialog,
                "https://play.google.com/store/apps/details?id=media.audio.ringtone.music.editor"
            )
            else -> throw NullPointerException()
        }
    }
}
