/*
 * Shows a themed splash screen, obtains audio read permission, then opens MainActivity, in some
 * cases through an app-open ad first. onCreate starts ads and analytics and logs a one-time
 * install event. It then copies the stored pro flag, background and text colour into the
 * SharedPrefs holders. After that it either opens the app at once or asks for permission. The
 * permission callback either continues to onOpenApp or shows a denial dialog that cannot be
 * dismissed. onOpenApp reads the pro flag from the holder, so it relies on onCreate having filled
 * it first.
 */
package com.peldevia.musicplayer.views.activitys

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.view.WindowManager
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.ktx.Firebase
import com.peldevia.musicplayer.MusicApp
import com.unity3d.ads.UnityAds
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import app.core.ViewIds
import app.music.core.ads.AppOpenAdCallback
import app.music.core.common.dialogs.PermissionDeniedDialog
import app.prefs.SharedPrefs
import media.best.audio.music.sound.musicplayer.R

class SplashActivity : AppCompatActivity() {
    private val unityGameId = "YOUR_UNITY_GAME_ID"
    lateinit var firebaseAnalytics: FirebaseAnalytics
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash)
        //unity
        UnityAds.initialize(this, unityGameId, false)
        firebaseAnalytics = Firebase.analytics
        // The "ins" key reads as 0 on a fresh install. Writing 1 before the event is logged means
        // the event is sent only on the first launch that reaches this point.
        if (SharedPrefs.getPreference(this, "ins", 0) == 0) {
            SharedPrefs.putPreference(this, "ins", 1)
            val bundle = Bundle()
            bundle.putLong("ins", 1)
            firebaseAnalytics.logEvent("ins", bundle)
        }
        // These holders are filled before the background step below and onOpenApp read them and
        // cast the result, so this block must run first.
        val proFlag = SharedPrefs.getPreference(this, "PRO_VERSION", false)
        // The type of the default passed to getPreference matches the cast on this line. The cast
        // assumes the stored value has that same type.
        SharedPrefs.defaultFlag.value = proFlag as Boolean
        val themeRes = SharedPrefs.getPreference(this, "THEME_CURRENT", R.drawable.bg1)
        SharedPrefs.defaultBackground.value = themeRes as Int
        val textColor: Int =
            SharedPrefs.getPreference(this, "TEXT_COLOR", ContextCompat.getColor(this, R.color.orange_text)) as Int
        SharedPrefs.defaultColor.value = textColor

        // Reads back the holder rather than themeRes, so the splash uses the same holder that
        // ThemePickerActivity reads.
        val background = SharedPrefs.defaultBackground.value as Int
        val layoutSplash = findViewById<ConstraintLayout>(ViewIds.splash)
        layoutSplash.setBackgroundResource(background)
        window.setBackgroundDrawableResource(background)
        lifecycleScope.launch(Dispatchers.Main) {
            // Check permission
            if (ContextCompat.checkSelfPermission(
                    this@SplashActivity,
                    readAudioPermission
                ) == PackageManager.PERMISSION_GRANTED
            ) {
                openAppFromPermission(this@SplashActivity)
            } else {
                // From Android 10 only read access is requested (audio access from Android 13).
                // Older versions also ask for write access in the same dialog.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {// android 10 and above
                    // Request code 1 must match the check in onRequestPermissionsResult, otherwise
                    // the result is ignored.
                    ActivityCompat.requestPermissions(
                        this@SplashActivity, arrayOf(
                            readAudioPermission
                        ), 1
                    )
                } else { // android 9 and below
                    ActivityCompat.requestPermissions(
                        this@SplashActivity, arrayOf(
                            Manifest.permission.READ_EXTERNAL_STORAGE,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE
                        ), 1
                    )
                }
            }
        }
    }

    private fun openAppFromPermission(activity: SplashActivity) {
        activity.onOpenApp()
    }
    override fun onRequestPermissionsResult(
        requestCode: Int, permissions: Array<String?>, grantResults: IntArray
    ) {
        // An empty grantResults, as when the request is interrupted, matches neither branch. The
        // splash then stays on screen with no navigation.
        if (requestCode == 1) {
            // Only the first entry is checked. On Android 9 and below that entry is the read
            // permission, so refusing only the write permission still opens the app.
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                onOpenApp()
            } else if (grantResults.isNotEmpty() && grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                val permissionDeniedDialog = PermissionDeniedDialog(this)
                permissionDeniedDialog.setCancelable(false)
                permissionDeniedDialog.show()
                // Called after show, so the full-width, content-height size is applied to the
                // dialog's window once it exists.
                permissionDeniedDialog.window!!.setLayout(WindowManager.LayoutParams.MATCH_PARENT,WindowManager.LayoutParams.WRAP_CONTENT)
            }
        }
    }

    /**
     * Pro users reach MainActivity after 2 s. Other users have the ad checked at 4, 5 and 6 s, and
     * the first ready check shows it. If no check succeeds, MainActivity opens at 6 s. The ad
     * branch neither starts MainActivity nor finishes this activity.
     */
    fun onOpenApp() {
        val isProVersion: Boolean = SharedPrefs.defaultFlag.value as Boolean
        if (isProVersion) {
            lifecycleScope.launch {
                delay(2000)
                startActivity(Intent(this@SplashActivity, MainActivity::class.java))
                // finish removes the splash from the back stack, so Back from MainActivity does
                // not return here.
                finish()
            }
        } else {
            lifecycleScope.launch(Dispatchers.Main) {
                delay(4000)
                if (MusicApp.instance.appOpenManager!!.isAdReady) {
                     showAppOpenAd(this@SplashActivity)
                } else {
                    delay(1000)
                    if (MusicApp.instance.appOpenManager!!.isAdReady) {
                        showAppOpenAd(this@SplashActivity)
                    } else {
                        delay(1000)
                        if (MusicApp.instance.appOpenManager!!.isAdReady) {
                            showAppOpenAd(this@SplashActivity)
                        } else {
                            startActivity(Intent(this@SplashActivity, MainActivity::class.java))
                            finish()
                        }
                    }
                }
            }
        }
    }
    companion object {
        /** Android 13 and above read audio files under READ_MEDIA_AUDIO and always deny the legacy read permission. */
        val readAudioPermission = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
            Manifest.permission.READ_MEDIA_AUDIO else Manifest.permission.READ_EXTERNAL_STORAGE
    }

    /**
     * Passes the manager and this activity into the callback, then shows the manager's app-open ad
     * over this activity.
     */
    private fun showAppOpenAd(activity: SplashActivity) {
        val appOpenManager = MusicApp.instance.appOpenManager!!
        val callback = AppOpenAdCallback(appOpenManager, activity)
        appOpenManager.appOpenAd.show(activity, callback)
    }
}
