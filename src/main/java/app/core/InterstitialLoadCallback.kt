/*
 * Stores the outcome of an interstitial ad load on the app: the loaded ad on success and null on
 * failure, so a failed load clears any earlier ad.
 */
package app.core

import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import com.peldevia.musicplayer.MusicApp

class InterstitialLoadCallback(val app: MusicApp) : InterstitialAdLoadCallback() {

    override fun onAdLoaded(interstitialAd: InterstitialAd) {
        app.interstitialAd = interstitialAd
    }

    override fun onAdFailedToLoad(loadAdError: LoadAdError) {
        app.interstitialAd = null
    }
}
