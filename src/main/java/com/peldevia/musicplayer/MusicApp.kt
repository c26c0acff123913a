package com.peldevia.musicplayer

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.pm.ApplicationInfo
import android.os.Bundle
import android.os.RemoteException
import app.core.AdCooldownTimer
import app.core.InterstitialLoadCallback
import app.core.common.ads.AppOpenLoadCallback
import app.model.ToggleListener
import app.prefs.SharedPrefs
import c.i.b.e.a.a0.a
import c.i.b.e.a.l_2
import c.i.b.e.c.l.g_2
import app.logging.bridge.ap
import app.logging.bridge.bq
import app.logging.bridge.d50
import app.logging.bridge.fj
import app.logging.bridge.gp
import app.logging.bridge.os
import app.logging.bridge.pp
import app.logging.bridge.ps
import app.logging.bridge.wq
import app.logging.bridge.zo
import c.i.b.e.i.e0
import c.i.b.e.i.i_2
import c.i.b.f.w.v
import c.i.d.c_2
import c.i.d.v.s
import c.i.d.v.v0
import c.i.d.x.d
import c.i.d.x.e_2
import c.i.d.x.k_2
import c.i.d.x.m.f_2
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.MobileAds
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.messaging.FirebaseMessaging
import com.peldevia.musicplayer.ad.AppOpenManager
import g.a0.t
import java.io.File
import java.io.IOException
import java.util.HashMap
import media.best.audio.music.sound.musicplayer.R
import org.json.JSONException
import org.json.JSONObject
import org.xmlpull.v1.XmlPullParser
import org.xmlpull.v1.XmlPullParserException

class MusicApp : Application() {
    var appOpenManager: AppOpenManager? = null
    var interstitialAd: a? = null
    var interstitialLoaded = false
    var canRequestInterstitial = true

    var supportInterstitial = true
    var showMoreApps = true
    var showRateEnabled = true

    /**
     * Keeps the single application object in the companion so other code can reach it through
     * MusicApp.instance; it is set before any ad or remote config work starts.
     */
    override fun onCreate() {
        super.onCreate()
        instance = this
        MobileAds.initialize(this)
        appOpenManager = AppOpenManager(this)
        appOpenManager!!.loadCallback = AppOpenLoadCallback(appOpenManager!!)

        // Loads the app-open ad with a test device registered on the request
        val configBuilder = os()
        // Registers one test device ID on the request configuration, so ads served to that device
        // are test ads.
        configBuilder.d.add("B3EEABB8EE11C2BE770B684D95219ECB")
        val configuration = ps(configBuilder)
        val adContext = appOpenManager!!.application
        val adUnitId = appOpenManager!!.adUnitId
        val loadCallback = appOpenManager!!.loadCallback
        // Both checks run before the ad manager is built and fail fast on a null context or ad
        // unit ID.
        t.a(adContext as Any?, "Context cannot be null." as Any?)
        t.a(adUnitId as Any?, "adUnitId cannot be null." as Any?)
        val adapterCreator = d50()
        val requestMapper = zo.a
        try {
            val adSize = ap.b()
            val clientApi = bq.f.b
            val adManager = pp(clientApi, adContext, adSize, adUnitId, adapterCreator).a(adContext, false) as wq?
            val orientation = gp(1)
            // A null manager means the remote call gave nothing back; the load is skipped and no
            // callback fires.
            if (adManager != null) {
                adManager.a(orientation)
                adManager.a(fj(loadCallback, adUnitId))
                // Orientation and the load callback are attached before the request is sent, so
                // the result reaches the callback.
                adManager.a(requestMapper.a(adContext, configuration))
            }
        } catch (e: RemoteException) {
            g_2.b("#007 Could not call remote method.", e)
        }

        val firebaseApp = c_2.f()
        firebaseApp.a()
        val firebaseRemoteConfig: c.i.d.x.g_2 = firebaseApp.d_3.a(k_2::class.java).a("firebase")
        val remoteConfigSettings = c.i.d.x.h_2.b().apply {
            // A minimum fetch interval of zero lets every launch fetch fresh values instead of
            // using a cached copy.
            b = 0
        }.let { c.i.d.x.h_2(it, null) }

        // Reads the default remote config values from the XML resource
        val packageContext = firebaseRemoteConfig.a
        // Only entries that have both a key and a value are kept; an entry missing either is
        // dropped, and a later duplicate key overwrites the earlier one.
        val hashMap = HashMap<String, String?>()
        try {
            val resources = packageContext.resources
            if (resources != null) {
                val xrp = resources.getXml(R.xml.default_remote_value)
                var event = xrp.eventType
                var key: String? = null
                var string: String? = null
                var value: String? = null
                while (event != XmlPullParser.END_DOCUMENT) {
                    when (event) {
                        XmlPullParser.START_TAG -> {
                            // Remembers the current tag name so the TEXT event that follows knows
                            // whether it belongs to key or value.
                            key = xrp.name
                        }
                        XmlPullParser.END_TAG -> {
                            if (xrp.name == "entry") {
                                if (string != null && value != null) {
                                    hashMap[string] = value
                                }
                                string = null
                                value = null
                            }
                            // Clearing the tag on every end tag stops whitespace between elements
                            // from being read as a key or value.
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
        }
        try {
            val defaultsBuilder = f_2.a()
            defaultsBuilder.a = JSONObject(hashMap as Map<*, *>?)
            val parsedDefaultsConfig =
                f_2(defaultsBuilder.a, defaultsBuilder.b, defaultsBuilder.c_4, defaultsBuilder.d)
            // The parsed XML values are stored as in-app defaults, so flags read before the first
            // fetch completes come from this file.
            firebaseRemoteConfig.f.a(parsedDefaultsConfig).a(c.i.d.x.f_2.a)
        } catch (exception: JSONException) {
            g_2.a(null as Any?)
        }
        g_2.a(firebaseRemoteConfig.c, e_2(firebaseRemoteConfig, remoteConfigSettings))

        // Fetches and activates the remote config, then reads the feature flags
        val fetch = firebaseRemoteConfig.g
        val minimumFetchInterval =
            fetch.h.a.getLong("minimum_fetch_interval_in_seconds", c.i.d.x.m.k_2.j)
        val fetchTask = fetch.f.b().b(fetch.c_4) { previousTask ->
            c.i.d.x.m.k_2.a(fetch, minimumFetchInterval, previousTask)
        }
            .a(d.a)
            .a(firebaseRemoteConfig.c, c.i.d.x.b(firebaseRemoteConfig))

        (fetchTask as e0<Boolean>).a(i_2.a, c.i.b.e.i.c_2<Boolean> { task ->
            if (task.d()) {
                try {
                    showMoreApps = v.a(firebaseRemoteConfig, "show_more_apps").a()
                    // show_rate must hold a long value
                    val showRate = v.a(firebaseRemoteConfig, "show_rate")
                    // Only a non-zero source is checked; a value that does not parse as a long
                    // throws, and the catch below drops the remaining flag updates.
                    if (showRate.b != 0) {
                        val rawValue = showRate.b()
                        try {
                            java.lang.Long.valueOf(rawValue)
                        } catch (e: NumberFormatException) {
                            throw IllegalArgumentException(
                                String.format("[Value: %s] cannot be converted to a %s.", rawValue, "long"), e
                            )
                        }
                    }
                    // Flags read after show_rate keep their field defaults of true if show_rate
                    // fails to parse.
                    supportInterstitial = v.a(firebaseRemoteConfig, "supportInter").a()
                    showRateEnabled = v.a(firebaseRemoteConfig, "showRate").a()
                } catch (ex: Exception) {
                }
            }
        })

        val messaging = FirebaseMessaging.getInstance()
        val instanceId = messaging.b
        // Uses the existing instance ID when one is present; otherwise the token is fetched on the
        // messaging executor and completed through the task source.
        val tokenTask = if (instanceId != null) {
            instanceId.b()
        } else {
            val completionSource = c.i.b.e.i.h_2<String>()
            messaging.h.execute(s(messaging, completionSource))
            completionSource.a
        }
        (tokenTask as e0<String>).a(i_2.a, TokenListener)

        val firebaseAnalytics = c.i.d.j.b.a.a(c.i.d.u.a.a)
        // Subscribes to the notiOpenApp topic; once that succeeds, a notiOpenApp analytics event
        // is logged with a value of 1.
        val topicTask = FirebaseMessaging.getInstance().i.a(c.i.b.e.i.f_2<v0, Void> { subscriber ->
            FirebaseMessaging.a("notiOpenApp", subscriber)
        })
        (topicTask as e0<Void>).a(i_2.a, OpenEventListener(firebaseAnalytics))
    }

    object TokenListener : c.i.b.e.i.c_2<String> {
        override fun a(task: c.i.b.e.i.g_2<String>) {
            if (!task.d()) {
                return
            }
            // The token is read but not passed anywhere; a failed task returns before reading it.
            val token = task.b()
        }
    }

    class OpenEventListener(private val analytics: FirebaseAnalytics) : c.i.b.e.i.c_2<Void> {
        override fun a(task: c.i.b.e.i.g_2<Void>) {
            if (!task.d()) {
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
        // The dex install runs only when the flag is false, and it runs in attachBaseContext so
        // extra classes can load before onCreate.
        if (!g.t.a.b) {
            var applicationInfo: ApplicationInfo? = null
            try {
                applicationInfo = getApplicationInfo()
            } catch (ignored: RuntimeException) {
            }
            if (applicationInfo != null) {
                try {
                    g.t.a.a(this, File(applicationInfo.sourceDir),
                        File(applicationInfo.dataDir),
                        "secondary-dexes",
                        "",
                        true)
                } catch (e: Exception) {
                    // Install failures are rethrown so the app stops at startup instead of failing
                    // later when classes are missing.
                    throw RuntimeException("MultiDex installation failed (" + e.message + ").")
                }
            }
        }
    }

    fun loadInterstitial() {
        // The default flag must be false and remote config must allow interstitials before any
        // request is made.
        if (!SharedPrefs.defaultFlag.getValue<Boolean>() && supportInterstitial) {
            if (canRequestInterstitial && interstitialAd == null) {

                // Blocks further requests until the cooldown timer, 15000 ms with 1000 ms ticks,
                // runs; an ad already held also blocks a new load.
                canRequestInterstitial = false
                AdCooldownTimer(this, 15000L, 1000L).start()

                a.a(this, getString(R.string.inter_app), AdRequest(AdRequest.Builder()), InterstitialLoadCallback(this))
            }
        }
    }

    fun showInterstitial(activity: Activity, callback: ToggleListener) {
        if (interstitialAd == null) {
            // With no ad ready the caller is told to go ahead right away, and a load is started
            // for the next time.
            callback.onToggled(true)
            loadInterstitial()
        } else {
            this.interstitialAd!!.a(object :
                l_2() {
                override fun a() {
                    // The ad is cleared when it is dismissed so the next call starts a new load
                    // instead of showing it again.
                    interstitialAd = null
                    callback.onToggled(false)
                }

                override fun c() {
                    loadInterstitial()
                }

                override fun a(adError: c.i.b.e.a.a) {
                }
            })
            interstitialAd!!.a(activity)
        }
    }

    val interSplashKey = "MP_inter_splash"

    companion object {
        lateinit var instance: MusicApp
            private set
    }
}
