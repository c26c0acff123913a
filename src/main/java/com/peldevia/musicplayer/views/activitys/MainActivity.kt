/*
 * Runs the main library screen on top of PlayerActivity: a side drawer, a toolbar whose menu holds
 * sort choices, and a tabbed ViewPager of pages. onCreate binds MusicService, and the connection
 * callback counts app opens, shows the version, may prepare the last played song paused once the
 * view model's songs load, and then publishes the service through the view model. The options menu
 * and onPageSelected share currentTab, optionsMenu and the cached ascending/descending items. Tabs
 * 0 to 3 show sort choices checked from per-tab preference keys, and a choice writes that key and
 * calls refreshPager. A back press first collapses the player box, then may show a rating dialog
 * or a Unity ad whose callbacks finish the exit.
 */
package com.peldevia.musicplayer.views.activitys

import android.annotation.SuppressLint
import android.content.ComponentName
import android.content.Intent
import android.content.ServiceConnection
import android.content.pm.PackageManager
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Bundle
import android.os.IBinder
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.activity.viewModels
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.core.view.GravityCompat
import androidx.core.widget.NestedScrollView
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.FragmentPagerAdapter
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import androidx.viewpager.widget.ViewPager
import app.adapter.MainPagerAdapter
import app.audio.effects.AudioEffects
import app.dialog.HotAppDialog
import app.dialog.RateAppDialog
import app.animation.DampedOscillationInterpolator
import app.model.ResourceIds
import app.model.Song
import app.player.ui.PlayerActivity
import app.prefs.SharedPrefs
import app.prefs.SharedPrefs.getPreference
import app.prefs.SharedPrefs.putPreference
import app.repository.MediaStoreRepository
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.navigation.NavigationView
import com.google.android.material.tabs.TabLayout
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.firebase.ktx.Firebase
import com.peldevia.musicplayer.MusicApp
import com.peldevia.musicplayer.equalizer.EqualizerActivity
import com.peldevia.musicplayer.service.MusicService
import app.viewmodel.MainViewModel
import com.peldevia.musicplayer.views.MainPlayControlBox
import com.unity3d.ads.IUnityAdsListener
import com.unity3d.ads.UnityAds
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import media.best.audio.music.sound.musicplayer.R
import java.util.Random

/**
 * Registered in onCreate as the pager's page-change listener and as a Unity Ads listener;
 * onDestroy removes the ads listener.
 */
class MainActivity : PlayerActivity(), ViewPager.OnPageChangeListener, IUnityAdsListener {
    private var musicService: MusicService? = null
    /**
     * Set in onServiceConnected; onDestroy unbinds only while this is true, then clears it.
     */
    private var bound = false
    /**
     * Built in onCreate; refreshPager calls notifyDataSetChanged on it after sort or library
     * changes.
     */
    var pagerAdapter: MainPagerAdapter? = null
    /**
     * Cached from the menu in onCreateOptionsMenu, when the first tab shown is 1, and again in
     * onPageSelected for tab 1; while null, the ?. calls on them do nothing.
     */
    private var ascendingItem: MenuItem? = null
    private var descendingItem: MenuItem? = null
    /**
     * Null until onCreateOptionsMenu runs, so a page change before that leaves the menu untouched.
     */
    private var optionsMenu: Menu? = null
    /**
     * Index of the selected page, starting at 1 like the pager's first page; it picks which
     * SORT_IN_F_ and ORDER_IN_F_ preference keys the menu reads and writes (0 album, 1 song, 2
     * artist, 3 genres).
     */
    private var currentTab = 1

    private val mainActivityViewModel: MainViewModel by viewModels()

    /**
     * Exposes the view model whose songs and serviceLiveData the connection callback reads and
     * fills.
     */
    fun getViewModel() = mainActivityViewModel

    /** What the album list last opened, set when a row is tapped. */
    var detailType = ""
    var detailId = ""

    /** Set while the player box waits to be shown once the service runs in the foreground. */
    class BoxState(var pending: Boolean = false)
    val boxState = BoxState()

    /**
     * Passed to bindService in onCreate and to unbindService in onDestroy; its callbacks arrive on
     * the main thread after binding.
     */
    private val connection: ServiceConnection = object : ServiceConnection {
        override fun onServiceConnected(name: ComponentName?, service: IBinder?) {
            // The cast assumes the binder is MusicService's local binder; outer gives the running
            // service, which is also stored in the static MusicService.instance so onDestroy can
            // reach the player.
            val binder = service as MusicService.LocalBinder
            bound = true
            musicService = binder.outer
            MusicService.instance = musicService!!
            FirebaseCrashlytics.getInstance().log("serviceMainActivity : $musicService ")
            // The stored value comes back untyped, so it is turned into a string and parsed. With
            // the default 0, the first connection stores 1 and the third stores 3; onBackPressed
            // checks this count against 2.
            val appOpen: Int = getPreference(this@MainActivity, "appOpen", 0).toString().toInt() + 1
            putPreference(this@MainActivity, "appOpen", appOpen)
            val manager = this@MainActivity.packageManager
            // Flags 0 are enough to read versionName, which is shown in the drawer while the
            // update row is hidden.
            val info = manager.getPackageInfo(packageName, 0)
            val version = info.versionName
            findViewById<TextView>(R.id.tv_version).text = version
            findViewById<LinearLayout>(R.id.app_version).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.app_update).visibility = View.GONE
            // The last song is restored only when the service reports foregroundEnabled.
            musicService!!.let { boundService ->
                if (boundService.foregroundEnabled) {
                    // -1 is the default meaning no song id was stored; the is Int check below is
                    // needed because the preference comes back untyped.
                    val lastSongId = getPreference(this@MainActivity, "lastPlayed", -1)
                    if (lastSongId != -1) {
                        // Prepare the last played song paused so the mini player can resume it,
                        // once the songs have loaded (at once when they already have)
                        mainActivityViewModel.songsLoaded.observe(this@MainActivity, object : Observer<List<Song>> {
                            override fun onChanged(loaded: List<Song>?) {
                                // Removing the observer on its first call means the song is
                                // prepared once, even if songsLoaded emits again later.
                                mainActivityViewModel.songsLoaded.removeObserver(this)
                                // Walks the view model's songs list, not the value passed to
                                // onChanged.
                                mainActivityViewModel.songs.forEach {
                                    // Matches against the songs loaded in the view model. If no loaded
                                    // song has that id, nothing is prepared.
                                    if (lastSongId is Int && it.id == lastSongId) {
                                        // Clears the old source and makes a one-song queue before
                                        // building the new source, so the service's queue matches
                                        // what the player holds.
                                        boundService.mediaSource = null
                                        boundService.songs = arrayListOf(it)
                                        val mediaSource =
                                            boundService.buildMediaSource(it.uri, it.id)
                                        boundService.player.prepare(mediaSource)
                                        // Keeps the prepared song paused until the user presses
                                        // play.
                                        boundService.player.playWhenReady = false
                                        // The mini player container is made visible one second
                                        // later, inside the activity's lifecycle scope.
                                        lifecycleScope.launch {
                                            delay(1000)
                                            findViewById<LinearLayout>(R.id.mini_player_control_container).visibility =
                                                View.VISIBLE
                                        }
                                    }

                                }
                            }
                        })
                    }
                }
            }

            // Set last, after any queue setup above that runs at once, so observers receive a
            // service that is already prepared.
            mainActivityViewModel.serviceLiveData.value = musicService
        }

        /**
         * Does nothing: bound stays true and musicService keeps its last reference.
         */
        override fun onServiceDisconnected(name: ComponentName?) {}
    }

    /**
     * Mirrors the selected pager position and is sent to SearchActivity as the page extra.
     */
    var page = 1

    private lateinit var firebaseAnalytics: FirebaseAnalytics

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // defaultFlag's value is cast to Boolean; when it is false an interstitial load is
        // requested at start.
        if (!(SharedPrefs.defaultFlag.value as Boolean)) {
            MusicApp.instance.loadInterstitial()
        }
        firebaseAnalytics = Firebase.analytics
        UnityAds.addListener(this)
        // The more-apps drawer entry follows the showMoreApps flag on the application object.
        if (MusicApp.instance.showMoreApps) {
            findViewById<LinearLayout>(R.id.nav_more).visibility = View.VISIBLE
        } else {
            findViewById<LinearLayout>(R.id.nav_more).visibility = View.GONE
        }

        findViewById<NestedScrollView>(R.id.view_pro).visibility = View.VISIBLE
        findViewById<FrameLayout>(R.id.ad_container).visibility = View.VISIBLE

        // The close button on the pro panel hides that panel.
        findViewById<ImageButton>(R.id.img_close_layout_pro_version).setOnClickListener {
            findViewById<NestedScrollView>(R.id.view_pro).visibility = View.GONE
        }
        findViewById<NestedScrollView>(R.id.view_pro).visibility = View.GONE
        if (!(SharedPrefs.defaultFlag.value as Boolean)) {
            findViewById<FrameLayout>(R.id.ad_container).visibility = View.GONE
            findViewById<NestedScrollView>(R.id.view_pro).visibility = View.GONE
        } else {
            findViewById<FrameLayout>(R.id.ad_container).visibility = View.GONE
            findViewById<NestedScrollView>(R.id.view_pro).visibility = View.GONE
        }
        // Lets the window draw behind a transparent status bar.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.statusBarColor = Color.TRANSPARENT
        // A null outline provider removes the app bar's elevation shadow.
        findViewById<AppBarLayout>(R.id.appBarLayout).outlineProvider = null
        // nextInt(2) + 1 gives 1 or 2 with even odds, so the placeholder is m1 or m2; the else
        // branch keeps the when complete and also picks m1.
        when (Random().nextInt(2) + 1) {
            1 -> ResourceIds.placeholderResId = R.drawable.m1
            2 -> ResourceIds.placeholderResId = R.drawable.m2
            else -> ResourceIds.placeholderResId = R.drawable.m1
        }
        findViewById<FrameLayout>(R.id.main_box).setBackgroundResource(R.drawable.bg01)

        // Each new background value is loaded with Glide into a CustomTarget and set as the
        // drawer's background; onLoadCleared does nothing, so the last drawable stays in place.
        SharedPrefs.defaultBackground.observe(this, Observer { poolDrawable ->
            Glide.with(this@MainActivity).asDrawable().load(poolDrawable).into(object : CustomTarget<Drawable>() {
                override fun onResourceReady(
                    resource: Drawable,
                    transition: Transition<in Drawable>?
                ) {
                    findViewById<NavigationView>(R.id.nav_view).background = resource
                }

                override fun onLoadCleared(placeholder: Drawable?) {}
            })
        })

        findViewById<ImageButton>(R.id.open_drawer).setOnClickListener {
            val drawer: DrawerLayout = findViewById(R.id.drawer_layout)
            drawer.openDrawer(GravityCompat.START)
        }
        // The color value is cast to Int; it colors the tab indicator and selected tab text, while
        // unselected tabs stay white.
        SharedPrefs.defaultColor.observe(this, Observer { colorInt ->
            findViewById<TabLayout>(R.id.tabs).setSelectedTabIndicatorColor(colorInt as Int)
            findViewById<TabLayout>(R.id.tabs)
                .setTabTextColors(Color.WHITE, colorInt)
        })
        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar))
        val actionBar = supportActionBar
        // The title is cleared; setSupportActionBar on the line above is what makes
        // supportActionBar non-null here.
        actionBar!!.title = ""
        // BIND_AUTO_CREATE starts the service if needed; the result arrives later in
        // connection.onServiceConnected, so musicService is still null for the rest of onCreate.
        bindService(Intent(this, MusicService::class.java), connection, BIND_AUTO_CREATE)
        findViewById<ViewPager>(R.id.pager).addOnPageChangeListener(this)
        // With this behavior only the visible page's fragment is resumed; the others stay started.
        pagerAdapter = MainPagerAdapter(supportFragmentManager, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, this)
        findViewById<ViewPager>(R.id.pager).adapter = pagerAdapter
        findViewById<TabLayout>(R.id.tabs).setupWithViewPager(findViewById(R.id.pager))
        findViewById<ViewPager>(R.id.pager).currentItem = 1
        // An offscreen limit equal to the page count keeps every page's fragment alive while
        // swiping.
        findViewById<ViewPager>(R.id.pager).offscreenPageLimit = pagerAdapter!!.count
        findViewById<LinearLayout>(R.id.nav_sleep_time).setOnClickListener(
            MainActivityClickListener(
                0, this
            )
        )

        findViewById<LinearLayout>(R.id.themes).setOnClickListener(
            MainActivityClickListener(
                1, this
            )
        )

        // The search screen receives the current page index.
        findViewById<ImageButton>(R.id.search).setOnClickListener {
            val intent = Intent(this, SearchActivity::class.java)
            intent.putExtra("page", page)
            this.startActivity(intent)
        }

        findViewById<LinearLayout>(R.id.nav_more).setOnClickListener {
            // The dialog's window is adjusted after show(), giving it a transparent background and
            // full width.
            val hotAppDialog = HotAppDialog(this)
            hotAppDialog.setCancelable(true)
            hotAppDialog.show()
            val dialogWindow = hotAppDialog.window!!
            dialogWindow.setBackgroundDrawableResource(android.R.color.transparent)
            dialogWindow.setLayout(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT
            )
        }

        findViewById<LinearLayout>(R.id.nav_feedback).setOnClickListener {
            // The send intent is pinned to one mail app package; if no activity resolves it, a
            // toast is shown instead of starting anything.
            val intent = Intent(Intent.ACTION_SEND)
            intent.data = Uri.parse("mailto:")
            intent.type = "text/plain"
            intent.putExtra(
                Intent.EXTRA_EMAIL, arrayOf("feedback@mail.example")
            ) // recipients
            intent.putExtra(
                Intent.EXTRA_SUBJECT,
                "Please let us know the problems you have encountered while using our app"
            )
            intent.setPackage("com.google.android.gm")
            if (intent.resolveActivity(packageManager) != null) {
                startActivity(intent)
            } else {
                Toast.makeText(
                    this, "Gmail App is not installed", Toast.LENGTH_LONG
                ).show()
            }
        }
        findViewById<LinearLayout>(R.id.nav_equalizer).setOnClickListener {
            // Opens the equalizer only once the service is bound; taps before that do nothing.
            musicService?.let {
                val intent = Intent(this, EqualizerActivity::class.java)
                startActivity(intent)
            }

        }

        findViewById<LinearLayout>(R.id.nav_setting).setOnClickListener {
            this.startActivity(Intent(this, SettingActivity::class.java))
        }

        findViewById<LinearLayout>(R.id.nav_pro_version).setOnClickListener {
            this.startActivity(Intent(this, ProVersionActivity::class.java))
        }
    }

    @SuppressLint("InflateParams")
    override fun getContentLayout(): View {
        val contentView = layoutInflater.inflate(R.layout.activity_main, null)
        val content = contentView.findViewById<FrameLayout>(R.id.drawer_content_container)
        val mainContent: View = inflateSwapView(R.layout.main_content)
        content.addView(mainContent)
        return contentView
    }

    /**
     * Back handling runs in order: collapse an open player box, then the rating and ad checks,
     * then a normal back.
     */
    override fun onBackPressed() {
        findViewById<MainPlayControlBox>(R.id.boxView).let { boxView ->
            if (boxView.visibility == View.VISIBLE) {
                boxView.visibility = View.GONE
                // After the box is hidden, the mini player slides back in with a damped
                // oscillation interpolator, and the press is used up without leaving.
                val slide_in = AnimationUtils.loadAnimation(this, R.anim.mini_player_anim)
                val interpolator = DampedOscillationInterpolator(0.05, 2.0)
                slide_in.interpolator = interpolator
                findViewById<LinearLayout>(R.id.mini_player_control_container).startAnimation(slide_in)
                return
            }
        }

        // With appOpen below 2 (for example 1 after the first connection), back leaves at once.
        // With 2 or more, a RATE_FIVE_STAR of 0 shows the rating dialog when enabled, or else does
        // nothing. Any other value shows a Unity ad, and onUnityAdsFinish or onUnityAdsError later
        // does the real back.
        if (getPreference(this, "appOpen", 0).toString().toInt() >= 2) {
            if (getPreference(this, "RATE_FIVE_STAR", 0).toString().toInt() == 0) {
                if (MusicApp.instance.showRateEnabled) {
                    val rateAppDialog = RateAppDialog(this)
                    rateAppDialog.setCancelable(false)
                    rateAppDialog.show()
                    rateAppDialog.window!!.setLayout(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT
                    )
                }
            } else {
                UnityAds.show(this, MusicApp.instance.interSplashKey)
            }
        } else {
            super.onBackPressed()
        }
    }

    /**
     * Only the song tab's choices are set here, when currentTab is 1; the other tabs set their
     * items in onPageSelected.
     */
    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        val inflater = menuInflater
        inflater.inflate(R.menu.main_menu, menu)
        optionsMenu = menu
        if (currentTab == 1) {
            menu?.findItem(R.id.track_number)?.setVisible(false)
            val sortByName = optionsMenu?.findItem(R.id.sort_by_name)
            val sortByAlbum = optionsMenu?.findItem(R.id.sort_by_album)
            val sortByArtist = optionsMenu?.findItem(R.id.sort_by_artist)
            val dateAdded = optionsMenu?.findItem(R.id.date_added)
            ascendingItem = optionsMenu?.findItem(R.id.ascending)
            descendingItem = optionsMenu?.findItem(R.id.sort_by_descending)
            // Defaults of SONG_NAME and ASC apply when the song tab has never stored a choice; an
            // unknown stored value leaves every item unchecked.
            val sortItem: String = getPreference(this, "SORT_IN_F_SONG", "SONG_NAME").toString()
            val orderItem: String = getPreference(this, "ORDER_IN_F_SONG", "ASC").toString()
            when (sortItem) {
                "DATE_ADDED" -> dateAdded?.setChecked(true)
                "SONG_NAME" -> sortByName?.setChecked(true)
                "ALBUM" -> sortByAlbum?.setChecked(true)
                "ARTIST" -> sortByArtist?.setChecked(true)
            }
            when (orderItem) {
                "DESC" -> descendingItem?.setChecked(true)
                "ASC" -> ascendingItem?.setChecked(true)
            }
        }
        return true
    }

    /**
     * Pauses playback through the static service instance, removes the ads listener, unbinds only
     * if bound, and releases any equalizer and bass boost effects.
     */
    override fun onDestroy() {
        super.onDestroy()
        MusicService.instance?.player?.playWhenReady = false
        UnityAds.removeListener(this)

        if (bound) {
            this.unbindService(connection)
            bound = false
        }
        AudioEffects.equalizer?.release()
        AudioEffects.bassBoost?.release()
    }

    /**
     * Each sort choice toggles its check, writes the current tab's preference key, and calls
     * refreshPager; ids not handled here go to the base class.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.sort_by_name -> {
                // The name sort is stored only for tab 1; on tab 3 it just refreshes.
                item.setChecked(!item.isChecked)
                if (currentTab == 1) {
                    putPreference(this, "SORT_IN_F_SONG", "SONG_NAME")
                }
                refreshPager()
            }

            R.id.sort_by_album -> {
                item.setChecked(!item.isChecked)
                when (currentTab) {
                    0 -> putPreference(this, "SORT_IN_F_ALBUM", "ALBUM")
                    1 -> putPreference(this, "SORT_IN_F_SONG", "ALBUM")
                    2 -> putPreference(this, "SORT_IN_F_ARTIST", "ALBUM")
                }
                refreshPager()
            }

            R.id.sort_by_artist -> {
                item.setChecked(!item.isChecked)
                when (currentTab) {
                    0 -> putPreference(this, "SORT_IN_F_ALBUM", "ARTIST")
                    1 -> putPreference(this, "SORT_IN_F_SONG", "ARTIST")
                    2 -> putPreference(this, "SORT_IN_F_ARTIST", "ARTIST")
                }
                refreshPager()
            }

            // Date added is written to the song key whatever the tab; it is shown only on tab 1.
            R.id.date_added -> {
                item.setChecked(!item.isChecked)
                putPreference(this, "SORT_IN_F_SONG", "DATE_ADDED")
                refreshPager()
            }

            // Track number is stored only for tabs 0 and 2.
            R.id.track_number -> {
                item.setChecked(!item.isChecked)
                when (currentTab) {
                    0 -> putPreference(this, "SORT_IN_F_ALBUM", "TRACK_NUMBER")
                    2 -> putPreference(this, "SORT_IN_F_ARTIST", "TRACK_NUMBER")
                }
                refreshPager()
            }

            // Ascending and descending work as a pair: the other one is unchecked, and tapping the
            // one already checked writes nothing and skips the refresh. For example, on tab 3,
            // tapping ascending while descending is checked stores ORDER_IN_F_GENRES as ASC and
            // refreshes.
            R.id.ascending -> {
                descendingItem?.setChecked(false)
                if (!item.isChecked) {
                    item.setChecked(true)
                    when (currentTab) {
                        0 -> putPreference(this, "ORDER_IN_F_ALBUM", "ASC")
                        1 -> putPreference(this, "ORDER_IN_F_SONG", "ASC")
                        2 -> putPreference(this, "ORDER_IN_F_ARTIST", "ASC")
                        3 -> putPreference(this, "ORDER_IN_F_GENRES", "ASC")
                    }

                    refreshPager()
                }
            }

            R.id.sort_by_descending -> {
                ascendingItem?.setChecked(false)
                if (!item.isChecked) {
                    item.setChecked(true)
                    when (currentTab) {
                        0 -> putPreference(this, "ORDER_IN_F_ALBUM", "DESC")
                        1 -> putPreference(this, "ORDER_IN_F_SONG", "DESC")
                        2 -> putPreference(this, "ORDER_IN_F_ARTIST", "DESC")
                        3 -> putPreference(this, "ORDER_IN_F_GENRES", "DESC")
                    }

                    refreshPager()
                }
            }
            else -> return super.onOptionsItemSelected(item)
        }
        // Every handled item reports the selection as consumed.
        return true
    }

    /**
     * Needs the read-audio permission checked by SplashActivity; without it nothing is queried.
     */
    override fun onStart() {
        super.onStart()
        if (ContextCompat.checkSelfPermission(
                this, SplashActivity.readAudioPermission
            ) == PackageManager.PERMISSION_GRANTED
        ) {

            // Reload the pages when the device holds more songs than the loaded list
            lifecycleScope.launch(Dispatchers.IO) {
                // The device query runs on the IO dispatcher so the main thread is not blocked.
                val songs = MediaStoreRepository.getInstance().querySongs(
                    context = this@MainActivity
                )
                val songCount = songs.size

                // Refreshes only when the view model already has songs. For example, 120 on the
                // device against 118 loaded refreshes, while 0 loaded skips. The refresh is sent
                // back to the main thread because it changes views.
                if (songCount > mainActivityViewModel.songs.size && mainActivityViewModel.songs.isNotEmpty()) {
                    launch(Dispatchers.Main) {
                        refreshPager()
                    }
                }
            }
        }
    }

    /**
     * When the ad fails, an analytics event is logged and the activity leaves through the base
     * back handler.
     */
    override fun onUnityAdsError(
        error: UnityAds.UnityAdsError?, message: String?
    ) {
        val bundle = Bundle()
        bundle.putLong("FailShowBacknUty", 1)
        firebaseAnalytics.logEvent("FailShowBacknUty", bundle)
        // Calling super skips this class's override, so the box, rating and ad checks do not run
        // again.
        super.onBackPressed()
    }

    /**
     * Shows the exit box, logs an analytics event, then waits 1.5 seconds in the lifecycle scope
     * before the base back handler closes the activity.
     */
    override fun onUnityAdsFinish(
        placementId: String?, result: UnityAds.FinishState?
    ) {
        findViewById<FrameLayout>(R.id.box_exitApp).visibility = View.VISIBLE
        val bundle = Bundle()
        bundle.putLong("adUtyShowBack", 1)
        firebaseAnalytics.logEvent("adUtyShowBack", bundle)
        lifecycleScope.launch {
            delay(1500)
            super.onBackPressed()
        }
    }

    override fun onUnityAdsReady(placementId: String?) {}

    override fun onUnityAdsStart(placementId: String?) {}

    override fun onPageScrolled(
        position: Int, positionOffset: Float, positionOffsetPixels: Int
    ) {
    }

    override fun onPageScrollStateChanged(state: Int) {}
    /**
     * page is updated at once; the menu update runs in a main-thread coroutine so the 200 ms
     * delays below can suspend without blocking.
     */
    override fun onPageSelected(position: Int) {
        page = position
        lifecycleScope.launch(Dispatchers.Main) {
            currentTab = position
            when (currentTab) {
                0 -> {
                    // The album tab shows track number, album and artist sorts, with the checks
                    // taken from the SORT_IN_F_ALBUM and ORDER_IN_F_ALBUM keys.
                    optionsMenu?.findItem(R.id.sort_by_name)?.setVisible(false)
                    optionsMenu?.findItem(R.id.date_added)?.setVisible(false)
                    optionsMenu?.findItem(R.id.track_number)?.setVisible(true)
                    optionsMenu?.findItem(R.id.sort_by_album)?.setVisible(true)
                    optionsMenu?.findItem(R.id.sort_by_artist)?.setVisible(true)
                    ascendingItem?.setChecked(false)
                    descendingItem?.setChecked(false)
                    ascendingItem?.setVisible(true)
                    descendingItem?.setVisible(true)
                    val sortByAlbum = optionsMenu?.findItem(R.id.sort_by_album)
                    val sortByArtist = optionsMenu?.findItem(R.id.sort_by_artist)
                    val trackNumber = optionsMenu?.findItem(R.id.track_number)
                    val sortItem: String = getPreference(
                        this@MainActivity, "SORT_IN_F_ALBUM", "ALBUM"
                    ).toString()
                    val orderItem: String = getPreference(this@MainActivity, "ORDER_IN_F_ALBUM", "ASC").toString()
                    when (sortItem) {
                        "TRACK_NUMBER" -> trackNumber?.setChecked(true)
                        "ALBUM" -> sortByAlbum?.setChecked(true)
                        "ARTIST" -> sortByArtist?.setChecked(true)
                    }
                    when (orderItem) {
                        "DESC" -> descendingItem?.setChecked(true)
                        "ASC" -> ascendingItem?.setChecked(true)
                    }
                    // When the service reports libraryChangedLive, the pages refresh after 200 ms. The
                    // flag is then reset so the next tab switch doesn't refresh again.
                    musicService?.libraryChangedLive?.value?.let {
                        if (it) {
                            delay(200)
                            refreshPager()
                            musicService!!.libraryChangedLive.value = false
                        }
                    }
                }

                1 -> {
                    // The song tab shows name, date added, album and artist sorts and hides track
                    // number.
                    optionsMenu?.findItem(R.id.sort_by_name)?.setVisible(true)
                    optionsMenu?.findItem(R.id.date_added)?.setVisible(true)
                    optionsMenu?.findItem(R.id.sort_by_album)?.setVisible(true)
                    optionsMenu?.findItem(R.id.sort_by_artist)?.setVisible(true)
                    optionsMenu?.findItem(R.id.track_number)?.setVisible(false)
                    ascendingItem?.setVisible(true)
                    descendingItem?.setVisible(true)
                    ascendingItem?.setChecked(false)
                    descendingItem?.setChecked(false)
                    val sortByName = optionsMenu?.findItem(R.id.sort_by_name)
                    val sortByAlbum = optionsMenu?.findItem(R.id.sort_by_album)
                    val sortByArtist = optionsMenu?.findItem(R.id.sort_by_artist)
                    val dateAdded = optionsMenu?.findItem(R.id.date_added)
                    // Only this branch fetches the order items again from the current menu.
                    ascendingItem = optionsMenu?.findItem(R.id.ascending)
                    descendingItem = optionsMenu?.findItem(R.id.sort_by_descending)
                    val sortItem: String = getPreference(this@MainActivity, "SORT_IN_F_SONG", "SONG_NAME").toString()
                    val orderItem: String = getPreference(this@MainActivity, "ORDER_IN_F_SONG", "ASC").toString()
                    when (sortItem) {
                        "DATE_ADDED" -> dateAdded?.setChecked(true)
                        "SONG_NAME" -> sortByName?.setChecked(true)
                        "ALBUM" -> sortByAlbum?.setChecked(true)
                        "ARTIST" -> sortByArtist?.setChecked(true)
                    }
                    when (orderItem) {
                        "DESC" -> descendingItem?.setChecked(true)
                        "ASC" -> ascendingItem?.setChecked(true)
                    }
                    musicService?.libraryChangedLive?.value?.let {
                        if (it) {
                            delay(200)
                            refreshPager()
                            musicService!!.libraryChangedLive.value = false
                        }
                    }
                }

                2 -> {
                    // The artist tab shows only track number and artist sorts, defaulting to
                    // ARTIST.
                    optionsMenu?.findItem(R.id.sort_by_name)?.setVisible(false)
                    optionsMenu?.findItem(R.id.sort_by_album)?.setVisible(false)
                    optionsMenu?.findItem(R.id.date_added)?.setVisible(false)
                    optionsMenu?.findItem(R.id.track_number)?.setVisible(true)
                    optionsMenu?.findItem(R.id.sort_by_artist)?.setVisible(true)
                    ascendingItem?.setVisible(true)
                    descendingItem?.setVisible(true)
                    ascendingItem?.setChecked(false)
                    descendingItem?.setChecked(false)
                    val sortByArtist = optionsMenu?.findItem(R.id.sort_by_artist)
                    val trackNumber = optionsMenu?.findItem(R.id.track_number)
                    val sortItem: String = getPreference(
                        this@MainActivity, "SORT_IN_F_ARTIST", "ARTIST"
                    ).toString()
                    val orderItem: String = getPreference(this@MainActivity, "ORDER_IN_F_ARTIST", "ASC").toString()
                    when (sortItem) {
                        "TRACK_NUMBER" -> trackNumber?.setChecked(true)
                        "ARTIST" -> sortByArtist?.setChecked(true)
                    }
                    when (orderItem) {
                        "DESC" -> descendingItem?.setChecked(true)
                        "ASC" -> ascendingItem?.setChecked(true)
                    }
                    musicService?.libraryChangedLive?.value?.let {
                        if (it) {
                            delay(200)
                            refreshPager()
                            musicService!!.libraryChangedLive.value = false
                        }
                    }
                }

                3 -> {
                    // The genres tab shows only the name sort, always checked, with order from
                    // ORDER_IN_F_GENRES; this tab does not check libraryChangedLive.
                    optionsMenu?.findItem(R.id.sort_by_name)?.setVisible(true)
                    optionsMenu?.findItem(R.id.sort_by_album)?.setVisible(false)
                    optionsMenu?.findItem(R.id.sort_by_artist)?.setVisible(false)
                    optionsMenu?.findItem(R.id.date_added)?.setVisible(false)
                    optionsMenu?.findItem(R.id.track_number)?.setVisible(false)
                    ascendingItem?.setVisible(true)
                    descendingItem?.setVisible(true)
                    ascendingItem?.setChecked(false)
                    descendingItem?.setChecked(false)
                    optionsMenu?.findItem(R.id.sort_by_name)?.setChecked(true)
                    val orderItem: String = getPreference(this@MainActivity, "ORDER_IN_F_GENRES", "ASC").toString()
                    when (orderItem) {
                        "DESC" -> descendingItem?.setChecked(true)
                        "ASC" -> ascendingItem?.setChecked(true)
                    }
                }

                4 -> {
                    // Tab 4 hides every sort and order item but still refreshes after a library
                    // change.
                    optionsMenu?.findItem(R.id.sort_by_name)?.setVisible(false)
                    optionsMenu?.findItem(R.id.sort_by_album)?.setVisible(false)
                    optionsMenu?.findItem(R.id.sort_by_artist)?.setVisible(false)
                    optionsMenu?.findItem(R.id.date_added)?.setVisible(false)
                    optionsMenu?.findItem(R.id.track_number)?.setVisible(false)
                    ascendingItem?.setVisible(false)
                    descendingItem?.setVisible(false)
                    musicService?.libraryChangedLive?.value?.let {
                        if (it) {
                            delay(200)
                            refreshPager()
                            musicService!!.libraryChangedLive.value = false
                        }
                    }
                }

                5 -> {
                    // Tabs 5 and 6 hide every sort and order item and do not check
                    // libraryChangedLive.
                    optionsMenu?.findItem(R.id.sort_by_name)?.setVisible(false)
                    optionsMenu?.findItem(R.id.sort_by_album)?.setVisible(false)
                    optionsMenu?.findItem(R.id.sort_by_artist)?.setVisible(false)
                    optionsMenu?.findItem(R.id.date_added)?.setVisible(false)
                    optionsMenu?.findItem(R.id.track_number)?.setVisible(false)
                    ascendingItem?.setVisible(false)
                    descendingItem?.setVisible(false)
                }

                6 -> {
                    optionsMenu?.findItem(R.id.sort_by_name)?.setVisible(false)
                    optionsMenu?.findItem(R.id.sort_by_album)?.setVisible(false)
                    optionsMenu?.findItem(R.id.sort_by_artist)?.setVisible(false)
                    optionsMenu?.findItem(R.id.date_added)?.setVisible(false)
                    optionsMenu?.findItem(R.id.track_number)?.setVisible(false)
                    ascendingItem?.setVisible(false)
                    descendingItem?.setVisible(false)
                }
            }
        }
    }

    /**
     * Called after sort changes, after a reported library change, and from onStart when the device
     * has more songs than are loaded.
     */
    fun refreshPager() {
        pagerAdapter?.notifyDataSetChanged()
    }
}
