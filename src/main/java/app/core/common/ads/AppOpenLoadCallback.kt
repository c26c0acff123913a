package app.core.common.ads

import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.appopen.AppOpenAd
import com.peldevia.musicplayer.ad.AppOpenManager

class AppOpenLoadCallback(val manager: AppOpenManager) : AppOpenAd.AppOpenAdLoadCallback() {

    override fun onAppOpenAdLoaded(appOpenAd: AppOpenAd) {
        manager.appOpenAd = appOpenAd
        manager.isAdReady = true
    }

    override fun onAppOpenAdFailedToLoad(loadAdError: LoadAdError) {
        manager.isAdReady = false
    }
}
