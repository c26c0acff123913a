/*
 * Sets up the application process: it stores itself as the shared instance, starts the mobile ads
 * SDK with an app-open ad load, seeds Firebase Remote Config with defaults parsed from an XML
 * resource, then fetches remote values into three feature flags. It also requests the messaging
 * token and subscribes to a topic, logging an analytics event once the subscription succeeds.
 * Interstitials run as a cycle over shared fields: loadInterstitial requests one when flags allow,
 * showInterstitial displays the loaded ad or reports it missing, and dismissal clears the ad so
 * the null check no longer blocks a new load.
 */
package com.peldevia.musicplayer

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.pm.ApplicationInfo
import android.content.res.XmlResourceParser
import android.os.Bundle
import android.os.RemoteException
import app.core.AdCooldownTimer
import app.core.InterstitialLoadCallback
import app.core.common.ads.AppOpenLoadCallback
import app.model.ToggleListener
import app.prefs.SharedPrefs
import androidx.multidex.MultiDex
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.RequestConfiguration
import com.google.android.gms.ads.appopen.AppOpenAd
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskExecutors
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.ktx.Firebase
import com.google.firebase.messaging.FirebaseMessaging
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings
import com.peldevia.musicplayer.ad.AppOpenManager
import java.io.IOException
import java.util.HashMap
import media.best.audio.music.sound.musicplayer.R
import org.xmlpull.v1.XmlPullParser
import org.xmlpull.v1.XmlPullParserException

class MusicApp : Application() {
    var appOpenManager: AppOpenManager? = null
    /**
     * Holds the loaded interstitial; null means none is ready, which both showInterstitial and
     * loadInterstitial branch on.
     */
    var interstitialAd: InterstitialAd? = null
    var playOnResume = false
    /**
     * Set to false when a load starts; nothing in this class sets it back to true.
     */
    var canRequestInterstitial = true

    /**
     * These three flags start true and keep that value until a successful remote fetch overwrites
     * them.
     */
    var supportInterstitial = true
    var showMoreApps = true
    var showRateEnabled = true

    override fun onCreate() {
        super.onCreate()
        // Assigned before anything else, so code reaching the app through the companion during the
        // rest of onCreate finds it set.
        instance = this
        MobileAds.initialize(this)
        appOpenManager = AppOpenManager(this)
        // Must be assigned before the load below, which reads loadCallback and would throw at the
        // non-null assertion if it were still null.
        appOpenManager!!.loadCallback = AppOpenLoadCallback(appOpenManager!!)

        // Loads the app-open ad with a test device registered on the request
        // Registers one test device ID on the request configuration, so ads served to that device
        // are test ads.
        MobileAds.setRequestConfiguration(RequestConfiguration.Builder()
            .setTestDeviceIds(listOf("B3EEABB8EE11C2BE770B684D95219ECB")).build())
        val adContext = appOpenManager!!.application
        val adUnitId = appOpenManager!!.adUnitId
        val loadCallback = appOpenManager!!.loadCallback
        AppOpenAd.load(adContext, adUnitId, AdRequest.Builder().build(),
            AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT, loadCallback!!)

        val firebaseRemoteConfig = FirebaseRemoteConfig.getInstance()
        // A zero minimum interval lets every fetchAndActivate go to the server instead of being
        // served from the cached result.
        val remoteConfigSettings = FirebaseRemoteConfigSettings.Builder()
            .setMinimumFetchIntervalInSeconds(0)
            .build()

        // Reads the default remote config values from the XML resource
        val packageContext: Context = this
        // Collects key/value string pairs passed as Remote Config defaults.
        val hashMap = HashMap<String, Any>()
        var xrp: XmlResourceParser? = null
        try {
            val resources = packageContext.resources
            if (resources != null) {
                xrp = resources.getXml(R.xml.default_remote_value)
                // Expects entries shaped as
                // <entry><key>supportInter</key><value>false</value></entry>, which yields
                // hashMap["supportInter"] = "false"; a later entry with the same key overwrites an
                // earlier one.
                var event = xrp.eventType
                var key: String? = null
                var string: String? = null
                var value: String? = null
                while (event != XmlPullParser.END_DOCUMENT) {
                    when (event) {
                        XmlPullParser.START_TAG -> {
                            // Remembers the tag just opened so the following TEXT event knows
                            // whether it is a key or a value.
                            key = xrp.name
                        }
                        XmlPullParser.END_TAG -> {
                            // An entry lacking either its key or its value is dropped, and both
                            // are cleared so they cannot leak into the next entry.
                            if (xrp.name == "entry") {
                                if (string != null && value != null) {
                                    hashMap[string] = value
                                }
                                string = null
                                value = null
                            }
                            // Clearing the tag name makes whitespace text between tags be ignored.
                            key = null
                        }
                        XmlPullParser.TEXT -> {
                            if (key != null) {
                                when (key) {
                                    "key" -> string = xrp.text
                                    "value" -> value = xrp.text
                                }
                            }
                        }
                    }
                    event = xrp.next()
                }
            }
        } catch (ignored: XmlPullParserException) {
        } catch (ignored: IOException) {
        } finally {
            // Runs on success and on parse failure; on failure the map keeps the pairs read before
            // the error and is still used as defaults.
            xrp?.close()
        }
        // Defaults and settings are set before the fetch starts.
        firebaseRemoteConfig.setDefaultsAsync(hashMap)
        firebaseRemoteConfig.setConfigSettingsAsync(remoteConfigSettings)

        // Fetches and activates the remote config, then reads the feature flags
        val fetchTask = firebaseRemoteConfig.fetchAndActivate()

        // The listener runs on the main thread, so the flags are written on the same thread that
        // reads them in loadInterstitial.
        fetchTask.addOnCompleteListener(TaskExecutors.MAIN_THREAD, OnCompleteListener<Boolean> { task ->
            if (task.isSuccessful) {
                try {
                    showMoreApps = firebaseRemoteConfig.getValue("show_more_apps").asBoolean()
                    // show_rate must hold a long value
                    val showRate = firebaseRemoteConfig.getValue("show_rate")
                    // Source 0 is the library's static source, meaning the key has neither a
                    // remote nor a default value, so there is nothing to validate.
                    if (showRate.source != 0) {
                        val rawValue = showRate.asString()
                        try {
                            // The parsed number is discarded; this only checks that show_rate
                            // parses as a long.
                            java.lang.Long.valueOf(rawValue)
                        } catch (e: NumberFormatException) {
                            // Caught by the outer catch: showMoreApps is already updated by then,
                            // but supportInterstitial and showRateEnabled keep their earlier
                            // values.
                            throw IllegalArgumentException(
                                String.format("[Value: %s] cannot be converted to a %s.", rawValue, "long"), e
                            )
                        }
                    }
                    supportInterstitial = firebaseRemoteConfig.getValue("supportInter").asBoolean()
                    showRateEnabled = firebaseRemoteConfig.getValue("showRate").asBoolean()
                } catch (ex: Exception) {
                }
            }
        })

        val messaging = FirebaseMessaging.getInstance()
        val tokenTask = messaging.token
        tokenTask.addOnCompleteListener(TaskExecutors.MAIN_THREAD, TokenListener)

        val firebaseAnalytics = Firebase.analytics
        val topicTask = FirebaseMessaging.getInstance().subscribeToTopic("notiOpenApp")
        topicTask.addOnCompleteListener(TaskExecutors.MAIN_THREAD, OpenEventListener(firebaseAnalytics))
    }

    object TokenListener : OnCompleteListener<String> {
        override fun onComplete(task: Task<String>) {
            // A failed task is returned from before task.result is read, since reading the result
            // of a failed task throws.
            if (!task.isSuccessful) {
                return
            }
            val token = task.result
        }
    }

    /**
     * Logs one notiOpenApp event each time the topic subscription succeeds.
     */
    class OpenEventListener(private val analytics: FirebaseAnalytics) : OnCompleteListener<Void> {
        override fun onComplete(task: Task<Void>) {
            if (!task.isSuccessful) {
                return
            }
            val bundle = Bundle().apply {
                putLong("notiOpenApp", 1L)
            }
            analytics.logEvent("notiOpenApp", bundle)
        }
    }

    public override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)
        // Runs after super so the base context is already attached when MultiDex installs.
        MultiDex.install(this)
    }

    fun loadInterstitial() {
        // The cast throws if the preference value is not a Boolean; loading needs that flag false
        // and the remote supportInterstitial flag true.
        if (!(SharedPrefs.defaultFlag.value as Boolean) && supportInterstitial) {
            if (canRequestInterstitial && interstitialAd == null) {

                // Cleared before the asynchronous load, so repeated calls made while a request is
                // pending do not issue another one.
                canRequestInterstitial = false
                AdCooldownTimer(this, 15000L, 1000L).start()

                // The load result is delivered to InterstitialLoadCallback, which receives this
                // app instance.
                InterstitialAd.load(this, getString(R.string.inter_app), AdRequest.Builder().build(), InterstitialLoadCallback(this))
            }
        }
    }

    fun showInterstitial(activity: Activity, callback: ToggleListener) {
        if (interstitialAd == null) {
            // With no ad ready the caller is told at once with true, and a load is started for a
            // later call.
            callback.onToggled(true)
            loadInterstitial()
        } else {
            // The content callback is attached before show so dismissal and show events reach it.
            this.interstitialAd!!.setFullScreenContentCallback(object :
                FullScreenContentCallback() {
                override fun onAdDismissedFullScreenContent() {
                    // Clearing the ad lets the next loadInterstitial pass its null check.
                    interstitialAd = null
                    callback.onToggled(false)
                }

                override fun onAdShowedFullScreenContent() {
                    loadInterstitial()
                }

                override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                }
            })
            interstitialAd!!.show(activity)
        }
    }

    val interSplashKey = "MP_inter_splash"

    companion object {
        @JvmStatic
        lateinit var instance: MusicApp
            private set
    }
}
