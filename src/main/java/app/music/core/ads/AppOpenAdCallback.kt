package app.music.core.ads

import android.content.Intent
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.FullScreenContentCallback
import com.peldevia.musicplayer.ad.AppOpenManager
import com.peldevia.musicplayer.views.activitys.MainActivity
import com.peldevia.musicplayer.views.activitys.SplashActivity

/**
 * Moves on from the splash to MainActivity once the app-open ad is closed or cannot be shown.
 */
class AppOpenAdCallback(val manager: AppOpenManager, val activity: SplashActivity) : FullScreenContentCallback() {

    override fun onAdDismissedFullScreenContent() {
        openMain()
    }

    override fun onAdFailedToShowFullScreenContent(adError: AdError) {
        openMain()
    }

    private fun openMain() {
        manager.isAdReady = false
        activity.startActivity(Intent(activity, MainActivity::class.java))
        activity.finish()
    }
}
