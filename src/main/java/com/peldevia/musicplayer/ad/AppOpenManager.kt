package com.peldevia.musicplayer.ad

import android.app.Application
import com.google.android.gms.ads.appopen.AppOpenAd
import media.best.audio.music.sound.musicplayer.R

/**
 * Holds the app-open ad that MusicApp loads at start and SplashActivity shows when it is ready.
 */
class AppOpenManager(val application: Application) {
    /**
     * This is read once from resources when the object is built.
     */
    val adUnitId: String = application.getString(R.string.open_app)
    var loadCallback: AppOpenAd.AppOpenAdLoadCallback? = null
    var isAdReady = false
    /**
     * Reading appOpenAd before it is assigned throws UninitializedPropertyAccessException.
     */
    lateinit var appOpenAd: AppOpenAd
}
