/*
 * Dialog offering three other apps. Each row gets a StoreLinkListener with index 0, 1 or 2, which
 * calls openStoreLink with that app's store URL. openStoreLink first targets the Play Store
 * package. If starting that activity throws, it opens the same link with any handler, in a new
 * document task that keeps no history.
 */
package app.dialog

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.widget.LinearLayout
import app.core.ViewIds
import media.best.audio.music.sound.musicplayer.R

class HotAppDialog(val mContext: Context) : Dialog(mContext) {

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.dialog_hot_app)

        val adAudioEditor = findViewById<LinearLayout>(ViewIds.ad_audio_editor)
        adAudioEditor.setOnClickListener(StoreLinkListener(0, this))

        val adVideoEditor = findViewById<LinearLayout>(ViewIds.ad_video_editor)
        adVideoEditor.setOnClickListener(StoreLinkListener(1, this))

        val adRingtone = findViewById<LinearLayout>(ViewIds.ad_ringtone)
        adRingtone.setOnClickListener(StoreLinkListener(2, this))
    }

    companion object {
        @JvmStatic
        fun openStoreLink(dialog: HotAppDialog, link: String) {
            // startActivity throws ActivityNotFoundException when no installed activity in the
            // Play Store package can handle the intent, which sends control to the fallback.
            try {
                val intent = Intent(Intent.ACTION_VIEW)
                intent.data = Uri.parse(link)
                intent.setPackage("com.android.vending")
                dialog.mContext.startActivity(intent)
            } catch (e: Exception) {
                dialog.mContext.startActivity(
                    Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse(link)
                    ).addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY or Intent.FLAG_ACTIVITY_NEW_DOCUMENT or Intent.FLAG_ACTIVITY_MULTIPLE_TASK)
                )
            }
        }
    }
}
