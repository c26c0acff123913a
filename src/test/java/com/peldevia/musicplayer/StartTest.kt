/*
 * Robolectric tests of the app's startup and main screen, with the Device helper registering the
 * media store and hosting MusicService. The tests cover remote-config defaults with no ads, the
 * splash permission flow, and the state MainActivity shows on start. They also cover drawer
 * navigation, stored sort preferences, back handling and rescanning when songs are added. main()
 * grants the audio permission before building MainActivity and then calls Device.run. songList
 * lays out the Songs tab so its rows can be read or clicked.
 */
package com.peldevia.musicplayer

import android.Manifest
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.drawerlayout.widget.DrawerLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import app.model.ToggleListener
import app.music.core.common.dialogs.PermissionDeniedDialog
import app.prefs.SharedPrefs
import com.google.android.material.tabs.TabLayout
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfigValue
import com.peldevia.musicplayer.service.MusicService
import com.peldevia.musicplayer.views.MainPlayControlBox
import com.peldevia.musicplayer.views.activitys.MainActivity
import com.peldevia.musicplayer.views.activitys.SplashActivity
import app.dialog.HotAppDialog
import app.dialog.RateAppDialog
import app.dialog.SleepTimerDialog
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import com.peldevia.musicplayer.equalizer.EqualizerActivity
import com.peldevia.musicplayer.views.activitys.ProVersionActivity
import com.peldevia.musicplayer.views.activitys.SearchActivity
import com.peldevia.musicplayer.views.activitys.SettingActivity
import com.peldevia.musicplayer.views.activitys.ThemePickerActivity
import org.robolectric.shadows.ShadowToast
import media.best.audio.music.sound.musicplayer.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLog
import start.Device
import app.core.ViewIds
import start.DeviceBassBoost
import start.DeviceEqualizer
import org.robolectric.annotation.Config

/**
 * DeviceEqualizer and DeviceBassBoost shadow the audio-effect classes in every test here, so
 * EqualizerActivity can start under Robolectric.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [DeviceEqualizer::class, DeviceBassBoost::class])
class StartTest {
    /**
     * A getter, so it always reads the application's current instance.
     */
    private val app get() = MusicApp.instance

    @Before
    fun device() {
        Device.registerMediaStore()
        Device.hostMusicService()
    }

    @After
    fun stop() = Device.stopMusicService()

    private fun main(): MainActivity {
        // The permission is granted before the activity is built, so the main screen starts with
        // storage access.
        shadowOf(Device.app).grantPermissions(Manifest.permission.READ_MEDIA_AUDIO)
        return Robolectric.buildActivity(MainActivity::class.java).setup().get().also { Device.run(1500) }
    }

    // The Songs tab's list, laid out so that each row is a child
    private fun songList(activity: MainActivity): RecyclerView {
        // fragments[1] is the Songs tab. A 4000 px layout lets all rows become children; rows past
        // that height would not be counted.
        val list = (activity.pagerAdapter!!.fragments[1].requireView().findViewById<RecyclerView>(R.id.recycle_song_list))
        list.measure(0, 0); list.layout(0, 0, 1000, 4000)
        return list
    }

    private fun songRows(activity: MainActivity): List<String> {
        val list = songList(activity)
        return (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(R.id.text_song_name).text.toString() }
    }

    @Test
    fun appStartLoadsNoAdsTakesRemoteDefaultsAndSubscribesToTheTopic() {
        // With no ad loaded and no fetched config, show_rate comes from the defaults, and the
        // three flags read true. The "FA" log tag records an event named notiOpenApp.
        Device.run(100)
        assertFalse(app.appOpenManager!!.isAdReady)
        assertEquals(FirebaseRemoteConfigValue.VALUE_SOURCE_DEFAULT, FirebaseRemoteConfig.getInstance().getValue("show_rate").source)
        assertTrue(app.showMoreApps && app.supportInterstitial && app.showRateEnabled)
        assertTrue(ShadowLog.getLogsForTag("FA").any { it.msg.contains("notiOpenApp") })

        // No interstitial loads. showInterstitial with none loaded still answers its listener with
        // true, so the caller carries on.
        app.loadInterstitial()
        Device.run(100)
        assertNull(app.interstitialAd)
        var goOn: Boolean? = null
        app.showInterstitial(main(), object : ToggleListener { override fun onToggled(value: Boolean) { goOn = value } })
        assertEquals(true, goOn)
    }

    @Test
    fun splashOpensMainOnceStorageIsGrantedAndExplainsARefusal() {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        Device.run(100)
        // After the permission answer, Device.run(6500) passes the splash delay, and the first
        // intent with a component opens MainActivity.
        assertTrue(Device.answerPermissions(splash, true))
        Device.run(6500)
        val started = generateSequence { shadowOf(Device.app).nextStartedActivity }.first { it.component != null }
        assertEquals(MainActivity::class.java.name, started.component!!.className)

        // With the permission refused, the splash shows PermissionDeniedDialog instead.
        shadowOf(Device.app).denyPermissions(Manifest.permission.READ_MEDIA_AUDIO)
        val refused = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        Device.run(100)
        assertTrue(Device.answerPermissions(refused, false))
        assertTrue(ShadowDialog.getLatestDialog() is PermissionDeniedDialog)
    }

    @Test
    fun mainScreenBindsTheServiceAndPreparesTheLastPlayedSong() {
        // With lastPlayed set to song 2, the service's list holds only that song, prepared but not
        // playing, and the mini player shows. appOpen counts launches, so it rises by one.
        SharedPrefs.putPreference(Device.app, "lastPlayed", 2)
        val launches = SharedPrefs.getPreference(Device.app, "appOpen", 0) as Int
        shadowOf(Device.app).grantPermissions(Manifest.permission.READ_MEDIA_AUDIO)
        // A fresh start: the songs are still loading when the service binds
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        Device.run(1500)
        val tabs = activity.findViewById<TabLayout>(R.id.tabs)
        // Six tabs, with Songs selected first.
        assertEquals(6, tabs.tabCount)
        assertEquals("Songs", tabs.getTabAt(tabs.selectedTabPosition)!!.text)
        assertTrue(activity.findViewById<View>(R.id.drawer_layout) is DrawerLayout)
        assertEquals(launches + 1, SharedPrefs.getPreference(Device.app, "appOpen", 0))
        assertEquals("1.0", activity.findViewById<TextView>(R.id.tv_version).text)
        val service = MusicService.instance!!
        assertEquals(listOf(2), service.songs.map { it.id })
        assertFalse(service.player.playWhenReady)
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.mini_player_control_container).visibility)
    }

    @Test
    fun drawerItemsOpenTheirScreensAndFeedbackNeedsAMailApp() {
        val activity = main()
        fun click(id: Int) = activity.findViewById<View>(id).performClick().also { Device.run(100) }
        // Each drawer entry starts its own activity. Sleep time and more apps open dialogs
        // instead.
        for ((id, screen) in listOf(R.id.themes to ThemePickerActivity::class, R.id.search to SearchActivity::class,
                R.id.nav_equalizer to EqualizerActivity::class, R.id.nav_setting to SettingActivity::class,
                R.id.nav_pro_version to ProVersionActivity::class)) {
            click(id)
            assertEquals(screen.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        }
        click(R.id.nav_sleep_time)
        assertTrue(ShadowDialog.getLatestDialog() is SleepTimerDialog)
        click(R.id.nav_more)
        assertTrue(ShadowDialog.getLatestDialog() is HotAppDialog)

        // The first feedback click finds nothing to handle the mail intent and shows a toast. Once
        // a resolver is added for ACTION_SEND text/plain in that mail package, the click starts
        // the send.
        click(R.id.nav_feedback)
        assertEquals("Gmail App is not installed", ShadowToast.getTextOfLatestToast())
        val mail = Intent(Intent.ACTION_SEND).setType("text/plain").setPackage("com.google.android.gm")
        shadowOf(activity.packageManager).addResolveInfoForIntent(mail, ResolveInfo().apply {
            activityInfo = ActivityInfo().apply { packageName = "com.google.android.gm"; name = "Compose" } })
        click(R.id.nav_feedback)
        assertEquals(Intent.ACTION_SEND, shadowOf(activity).nextStartedActivity.action)
    }

    @Test
    fun afterASongPlaysTheEqualizerOpensFromTheDrawerAndStaysOpen() {
        val activity = main()
        // Playing and pausing the first row comes before the equalizer. EqualizerActivity is then
        // built from the intent it started and must still be open after Device.run(1600).
        songList(activity).getChildAt(0).performClick()
        MusicService.instance!!.player.playWhenReady = false
        Device.run(300)
        activity.findViewById<View>(R.id.nav_equalizer).performClick()
        val equalizer = Robolectric.buildActivity(EqualizerActivity::class.java, shadowOf(activity).nextStartedActivity).setup().get()
        Device.run(1600)
        assertFalse(equalizer.isFinishing)
        assertEquals("230Hz", equalizer.findViewById<TextView>(ViewIds.textView2).text)
    }

    @Test
    fun sortAndOrderAreStoredPerTabAndApplied() {
        val activity = main()
        // Sort and order are stored under the Songs tab's keys. Iron Road's artist sorts last by
        // name, so descending order puts it first.
        shadowOf(activity).clickMenuItem(R.id.sort_by_artist)
        shadowOf(activity).clickMenuItem(R.id.sort_by_descending)
        assertEquals("ARTIST", SharedPrefs.getPreference(activity, "SORT_IN_F_SONG", ""))
        assertEquals("DESC", SharedPrefs.getPreference(activity, "ORDER_IN_F_SONG", ""))
        Device.run(1000)
        assertEquals("Iron Road", songRows(activity).first())

        // Page 0 takes the album sort keys, so a track-number sort there is stored under
        // SORT_IN_F_ALBUM.
        activity.findViewById<ViewPager>(R.id.pager).currentItem = 0
        Device.run(300)
        shadowOf(activity).clickMenuItem(R.id.track_number)
        assertEquals("TRACK_NUMBER", SharedPrefs.getPreference(activity, "SORT_IN_F_ALBUM", ""))
    }

    @Test
    fun backClosesTheBoxFirstThenAsksForARatingOrLeaves() {
        // With appOpen reset, the first launch's back closes the open box, and a second back
        // finishes.
        SharedPrefs.putPreference(Device.app, "appOpen", 0)
        val activity = main()
        val box = activity.findViewById<MainPlayControlBox>(R.id.boxView)
        box.visibility = View.VISIBLE
        activity.onBackPressed()
        assertEquals(View.GONE, box.visibility)
        assertFalse(activity.isFinishing)
        activity.onBackPressed()
        assertTrue(activity.isFinishing)

        // On the next launch, back shows RateAppDialog. Once RATE_FIVE_STAR is 1, back finishes
        // instead.
        val again = main()
        again.onBackPressed()
        assertTrue(ShadowDialog.getLatestDialog() is RateAppDialog)
        SharedPrefs.putPreference(again, "RATE_FIVE_STAR", 1)
        again.onBackPressed()
        Device.run(100)
        assertTrue(again.isFinishing)
    }

    @Test
    fun startRescansWhenTheDeviceHasMoreSongs() {
        val controller = Robolectric.buildActivity(MainActivity::class.java)
        shadowOf(Device.app).grantPermissions(Manifest.permission.READ_MEDIA_AUDIO)
        val activity = controller.setup().get()
        Device.run(1500)
        assertEquals(4, songRows(activity).size)
        // A fifth song is inserted with title, is_music, duration and a file path. Cycling the
        // activity through pause, stop, start and resume makes the list rescan and show 5 rows.
        Device.app.contentResolver.insert(android.provider.MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
            android.content.ContentValues().apply { put("title", "Added Later"); put("is_music", 1); put("duration", 1000); put("_data", java.io.File("stubs/media/blue_hour.mp3").absolutePath) })
        controller.pause().stop().start().resume()
        Device.run(1500)
        assertEquals(5, songRows(activity).size)
    }
}
