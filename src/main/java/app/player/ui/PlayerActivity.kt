/*
 * Base activity for every screen that shows the shared player: it sets the subclass's content
 * view, repaints the player panels from the stored background and text colour, and waits for the
 * screen's view model to deliver the MusicService. When the service arrives, setupPlayer binds
 * both control views, the draggable enqueue list and the lyrics sheet. Results from system screens
 * come back through onActivityResult: delete, tag editing, ringtone write permission and media
 * access consent all act on the service's selectedMenuItem. Lyrics arrive through the PickiT
 * completion callback and are read from the file's tag. Most shared state sits on the
 * MusicService.instance and MusicApp.instance singletons, and mainBottomSheetBehavior and
 * enqueueSongsAdapter exist only after setupPlayer has run.
 */
package app.player.ui

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Dialog
import android.app.RecoverableSecurityException
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.media.AudioManager
import android.media.RingtoneManager
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.provider.Settings
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.activity.viewModels
import androidx.annotation.LayoutRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import app.adapter.EnqueueSongsAdapter
import app.audio.callbacks.PositionListener
import app.core.ViewIds
import app.dialog.SongTagEditorDialog
import app.model.Song
import app.animation.DampedOscillationInterpolator
import app.prefs.SharedPrefs
import app.viewmodel.AlbumActivityViewModel
import app.viewmodel.ArtistActivityViewModel
import app.viewmodel.MainViewModel
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.google.android.exoplayer2.ui.PlayerControlView
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.h6ah4i.android.widget.advrecyclerview.draggable.RecyclerViewDragDropManager
import com.peldevia.musicplayer.MusicApp
import com.peldevia.musicplayer.service.MusicService
import com.peldevia.musicplayer.utils.CustomBottomSheetBehavior
import com.peldevia.musicplayer.utils.TopSongLayoutManager
import com.peldevia.musicplayer.views.MainPlayControlBox
import com.peldevia.musicplayer.views.MusicPlayerControlView
import com.peldevia.musicplayer.views.activitys.AlbumDetailActivity
import com.peldevia.musicplayer.views.activitys.ArtistDetailActivity
import com.peldevia.musicplayer.views.activitys.FolderActivity
import com.peldevia.musicplayer.views.activitys.GenresActivity
import com.peldevia.musicplayer.views.activitys.MainActivity
import com.peldevia.musicplayer.views.activitys.PlaylistDetailActivity
import com.peldevia.musicplayer.views.fragments.SongFragment
import androidx.appcompat.app.AppCompatActivity
import com.hbisoft.pickit.PickiT
import com.hbisoft.pickit.PickiTCallbacks
import media.best.audio.music.sound.musicplayer.R
import org.jaudiotagger.audio.AudioFileIO
import org.jaudiotagger.tag.FieldKey
import java.io.File

/** Base activity hosting the shared player controls, the enqueue list and the lyrics sheet. */
abstract class PlayerActivity : AppCompatActivity(),
    PlayerControlView.ProgressUpdateListener, MusicPlayerControlView.ClickPlayOrPauseListener, PickiTCallbacks {

    /**
     * Each of these is created lazily for this activity; onCreate observes only the one whose
     * screen type matches.
     */
    private val mainModel: MainViewModel by viewModels()
    private val albumViewModel: AlbumActivityViewModel by viewModels()
    private val artistViewModel: ArtistActivityViewModel by viewModels()
    /**
     * Built by setupPlayer over the service, so it stays null until the service arrives.
     */
    var enqueueSongsAdapter: EnqueueSongsAdapter? = null
    /**
     * Set by the delete branch of onActivityResult only after a row was removed; the screen or
     * song fragment it points to is told the deleted item's position.
     */
    private var pendingDeleteListener: PositionListener? = null
    /**
     * Created in onCreate with this activity as both context and callback receiver, so PickiT's
     * completion lands in PickiTonCompleteListener below.
     */
    lateinit var pickiT: PickiT
    /**
     * Assigned only inside setupPlayer; reading it before the service has arrived throws
     * UninitializedPropertyAccessException.
     */
    lateinit var mainBottomSheetBehavior: CustomBottomSheetBehavior<*>
    /**
     * Replaced each time setupPlayer runs and used as the enqueue list's layout manager.
     */
    var topSongLayoutManager: TopSongLayoutManager? = null

    /**
     * Supplies the root view for setContentView. It must hold every id this class looks up,
     * because the results of those lookups are used without null checks.
     */
    abstract fun getContentLayout(): View

    /**
     * Sets the content first, because every step after it looks views up by id. It then installs
     * observers for the stored background and text colour, hooks the screen's view model so the
     * service reaches setupPlayer, and wires the volume, mini player and close-panel clicks.
     */
    @SuppressLint("ResourceAsColor")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(getContentLayout())

        // The same activity serves as context and as the callback receiver for the path resolver.
        pickiT = PickiT(this, this, this)

        // Runs on each change of the stored background resource. That resource always becomes the
        // window background, and the if chain then paints the player panels. The panels get the
        // same drawable for bg1, a matching numbered colour for the other cases, and for bg01 to
        // bg06 a bar drawable that loads asynchronously into the mini player container.
        SharedPrefs.defaultBackground.observe(this, Observer { bg ->
            if (this@PlayerActivity is MainActivity) {
                // Only the main screen draws behind a transparent status bar and drops the app
                // bar's outline shadow.
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
                window.statusBarColor = Color.TRANSPARENT
                findViewById<AppBarLayout>(ViewIds.appBarLayout).outlineProvider = null
                // The main content box gets the same background as the window.
                findViewById<FrameLayout>(ViewIds.main_box).setBackgroundResource(bg)
            }
            window.setBackgroundDrawableResource(bg)
            // bg1 is the only case that reuses the background drawable itself on the panels.
            if (bg == R.drawable.bg1) {
                findViewById<MainPlayControlBox>(ViewIds.boxView)
                    .setBackgroundResource(R.drawable.bg1)
                findViewById<LinearLayout>(ViewIds.bottom_sheet_main_player_control)
                    .setBackgroundResource(R.drawable.bg1)
                findViewById<LinearLayout>(ViewIds.lyric_container)
                    .setBackgroundResource(R.drawable.bg1)
                findViewById<ImageView>(ViewIds.bg_enqueue_below_rv).setBackgroundResource(R.drawable.bg1)
                // For bg1 the mini player container gets a flat panel colour, not a bar drawable.
                findViewById<ConstraintLayout>(ViewIds.container_mini_player_control)
                    .setBackgroundColor(ContextCompat.getColor(this, R.color.bg1_panel))
            } else if (bg == R.drawable.bg01) {
                findViewById<MainPlayControlBox>(ViewIds.boxView)
                    .setBackgroundColor(ContextCompat.getColor(this, R.color.bg_enqueue_bar01))
                findViewById<LinearLayout>(ViewIds.bottom_sheet_main_player_control)
                    .setBackgroundColor(ContextCompat.getColor(this, R.color.bg_enqueue_bar01))
                findViewById<LinearLayout>(ViewIds.lyric_container)
                    .setBackgroundColor(ContextCompat.getColor(this, R.color.bg_enqueue_bar01))
                findViewById<ImageView>(ViewIds.bg_enqueue_below_rv)
                    .setBackgroundColor(ContextCompat.getColor(this, R.color.bg_enqueue_bar01))
                
                // Glide ties this load to the activity's lifecycle. The drawable arrives later, so
                // the container keeps its previous background until onResourceReady runs.
                Glide.with(this)
                    .load(R.drawable.bar01)
                    .into(object : CustomTarget<Drawable>() {
                        override fun onResourceReady(
                            resource: Drawable,
                            transition: Transition<in Drawable>?
                        ) {
                            findViewById<ViewGroup>(ViewIds.container_mini_player_control)
                                .setBackground(resource)
                        }

                        override fun onLoadCleared(placeholder: Drawable?) {
                        }
                    })
            } else if (bg == R.drawable.bg02) {
                // bg02 to bg06 repeat the bg01 steps, each with its own numbered colour and bar
                // drawable.
                findViewById<MainPlayControlBox>(ViewIds.boxView)
                    .setBackgroundColor(ContextCompat.getColor(this, R.color.bg_enqueue_bar02))
                findViewById<LinearLayout>(ViewIds.bottom_sheet_main_player_control)
                    .setBackgroundColor(ContextCompat.getColor(this, R.color.bg_enqueue_bar02))
                findViewById<LinearLayout>(ViewIds.lyric_container)
                    .setBackgroundColor(ContextCompat.getColor(this, R.color.bg_enqueue_bar02))
                findViewById<ImageView>(ViewIds.bg_enqueue_below_rv)
                    .setBackgroundColor(ContextCompat.getColor(this, R.color.bg_enqueue_bar02))

                Glide.with(this)
                    .load(R.drawable.bar02)
                    .into(object : CustomTarget<Drawable>() {
                        override fun onResourceReady(
                            resource: Drawable,
                            transition: Transition<in Drawable>?
                        ) {
                            findViewById<ViewGroup>(ViewIds.container_mini_player_control)
                                .setBackground(resource)
                        }

                        override fun onLoadCleared(placeholder: Drawable?) {
                        }
                    })
            } else if (bg == R.drawable.bg03) {
                findViewById<MainPlayControlBox>(ViewIds.boxView)
                    .setBackgroundColor(ContextCompat.getColor(this, R.color.bg_enqueue_bar03))
                findViewById<LinearLayout>(ViewIds.bottom_sheet_main_player_control)
                    .setBackgroundColor(ContextCompat.getColor(this, R.color.bg_enqueue_bar03))
                findViewById<LinearLayout>(ViewIds.lyric_container)
                    .setBackgroundColor(ContextCompat.getColor(this, R.color.bg_enqueue_bar03))
                findViewById<ImageView>(ViewIds.bg_enqueue_below_rv)
                    .setBackgroundColor(ContextCompat.getColor(this, R.color.bg_enqueue_bar03))
                
                Glide.with(this)
                    .load(R.drawable.bar03)
                    .into(object : CustomTarget<Drawable>() {
                        override fun onResourceReady(
                            resource: Drawable,
                            transition: Transition<in Drawable>?
                        ) {
                            findViewById<ViewGroup>(ViewIds.container_mini_player_control)
                                .setBackground(resource)
                        }

                        override fun onLoadCleared(placeholder: Drawable?) {
                        }
                    })
            } else if (bg == R.drawable.bg04) {
                findViewById<MainPlayControlBox>(ViewIds.boxView)
                    .setBackgroundColor(ContextCompat.getColor(this, R.color.bg_enqueue_bar04))
                findViewById<LinearLayout>(ViewIds.bottom_sheet_main_player_control)
                    .setBackgroundColor(ContextCompat.getColor(this, R.color.bg_enqueue_bar04))
                findViewById<LinearLayout>(ViewIds.lyric_container)
                    .setBackgroundColor(ContextCompat.getColor(this, R.color.bg_enqueue_bar04))
                findViewById<ImageView>(ViewIds.bg_enqueue_below_rv)
                    .setBackgroundColor(ContextCompat.getColor(this, R.color.bg_enqueue_bar04))
                
                Glide.with(this)
                    .load(R.drawable.bar04)
                    .into(object : CustomTarget<Drawable>() {
                        override fun onResourceReady(
                            resource: Drawable,
                            transition: Transition<in Drawable>?
                        ) {
                            findViewById<ViewGroup>(ViewIds.container_mini_player_control)
                                .setBackground(resource)
                        }

                        override fun onLoadCleared(placeholder: Drawable?) {
                        }
                    })
            } else if (bg == R.drawable.bg05) {
                findViewById<MainPlayControlBox>(ViewIds.boxView)
                    .setBackgroundColor(ContextCompat.getColor(this, R.color.bg_enqueue_bar05))
                findViewById<LinearLayout>(ViewIds.bottom_sheet_main_player_control)
                    .setBackgroundColor(ContextCompat.getColor(this, R.color.bg_enqueue_bar05))
                findViewById<LinearLayout>(ViewIds.lyric_container)
                    .setBackgroundColor(ContextCompat.getColor(this, R.color.bg_enqueue_bar05))
                findViewById<ImageView>(ViewIds.bg_enqueue_below_rv)
                    .setBackgroundColor(ContextCompat.getColor(this, R.color.bg_enqueue_bar05))
                
                Glide.with(this)
                    .load(R.drawable.bar05)
                    .into(object : CustomTarget<Drawable>() {
                        override fun onResourceReady(
                            resource: Drawable,
                            transition: Transition<in Drawable>?
                        ) {
                            findViewById<ViewGroup>(ViewIds.container_mini_player_control)
                                .setBackground(resource)
                        }

                        override fun onLoadCleared(placeholder: Drawable?) {
                        }
                    })
            } else if (bg == R.drawable.bg06) {
                findViewById<MainPlayControlBox>(ViewIds.boxView)
                    .setBackgroundColor(ContextCompat.getColor(this, R.color.bg_enqueue_bar06))
                findViewById<LinearLayout>(ViewIds.bottom_sheet_main_player_control)
                    .setBackgroundColor(ContextCompat.getColor(this, R.color.bg_enqueue_bar06))
                findViewById<LinearLayout>(ViewIds.lyric_container)
                    .setBackgroundColor(ContextCompat.getColor(this, R.color.bg_enqueue_bar06))
                findViewById<ImageView>(ViewIds.bg_enqueue_below_rv)
                    .setBackgroundColor(ContextCompat.getColor(this, R.color.bg_enqueue_bar06))
                
                Glide.with(this)
                    .load(R.drawable.bar06)
                    .into(object : CustomTarget<Drawable>() {
                        override fun onResourceReady(
                            resource: Drawable,
                            transition: Transition<in Drawable>?
                        ) {
                            findViewById<ViewGroup>(ViewIds.container_mini_player_control)
                                .setBackground(resource)
                        }

                        override fun onLoadCleared(placeholder: Drawable?) {
                        }
                    })
            } else if (bg == R.drawable.bg07) {
                // bg07 paints the panels like the others but gives the mini player container the
                // fixed bg_mini_player_control colour, not a bar drawable.
                findViewById<MainPlayControlBox>(ViewIds.boxView)
                    .setBackgroundColor(ContextCompat.getColor(this, R.color.bg_enqueue_bar07))
                findViewById<LinearLayout>(ViewIds.bottom_sheet_main_player_control)
                    .setBackgroundColor(ContextCompat.getColor(this, R.color.bg_enqueue_bar07))
                findViewById<LinearLayout>(ViewIds.lyric_container)
                    .setBackgroundColor(ContextCompat.getColor(this, R.color.bg_enqueue_bar07))
                findViewById<ConstraintLayout>(ViewIds.container_mini_player_control)
                    .setBackgroundResource(R.color.bg_mini_player_control)
                findViewById<ImageView>(ViewIds.bg_enqueue_below_rv)
                    .setBackgroundColor(ContextCompat.getColor(this, R.color.bg_enqueue_bar07))
            } else {
                // Any other resource falls back to the bar08 colour set, with the same fixed mini
                // player colour as bg07.
                findViewById<MainPlayControlBox>(ViewIds.boxView)
                    .setBackgroundColor(ContextCompat.getColor(this, R.color.bg_enqueue_bar08))
                findViewById<LinearLayout>(ViewIds.lyric_container)
                    .setBackgroundColor(ContextCompat.getColor(this, R.color.bg_enqueue_bar08))
                findViewById<ConstraintLayout>(ViewIds.container_mini_player_control)
                    .setBackgroundResource(R.color.bg_mini_player_control)
                findViewById<LinearLayout>(ViewIds.bottom_sheet_main_player_control)
                    .setBackgroundColor(ContextCompat.getColor(this, R.color.bg_enqueue_bar08))
                findViewById<ImageView>(ViewIds.bg_enqueue_below_rv)
                    .setBackgroundColor(ContextCompat.getColor(this, R.color.bg_enqueue_bar08))
            }
        })

        // A TextView scrolls its marquee only while selected, so isSelected is set along with the
        // marquee ellipsize.
        findViewById<TextView>(ViewIds.text_song_name).apply {
            isSelected = true
            setHorizontallyScrolling(true)
            ellipsize = TextUtils.TruncateAt.MARQUEE
            // A limit of -1 repeats the marquee without end.
            marqueeRepeatLimit = -1
        }

        // Each stored colour change recolours the song name and artist views in both the mini and
        // full players.
        SharedPrefs.defaultColor.observe(this, Observer { color ->
            findViewById<TextView>(ViewIds.text_song_name).setTextColor(color)
            findViewById<TextView>(ViewIds.tv_mini_player_song_artist).setTextColor(color)
            findViewById<TextView>(ViewIds.tv_song_name).setTextColor(color)
            findViewById<TextView>(ViewIds.tv_song_artist).setTextColor(color)
        })

        // The is-checks smart-cast the activity, so each branch reads the serviceLiveData of that
        // screen's own view model. A subclass that matches none of them never reaches setupPlayer,
        // and its control views stay unbound.
        if (this@PlayerActivity is MainActivity) {
            mainModel.serviceLiveData.observe(this, Observer { service ->
                setupPlayer(this, service)
            })
        } else if (this@PlayerActivity is AlbumDetailActivity) {
            albumViewModel.serviceLiveData.observe(this, Observer { service ->
                setupPlayer(this, service)
            })
        } else if (this@PlayerActivity is ArtistDetailActivity) {
            artistViewModel.serviceLiveData.observe(this, Observer { service ->
                setupPlayer(this, service)
            })
        } else if (this@PlayerActivity is GenresActivity) {
            genresViewModel.serviceLiveData.observe(this, Observer { service ->
                setupPlayer(this, service)
            })
        } else if (this is PlaylistDetailActivity) {
            playlistViewModel.serviceLiveData.observe(this, Observer { service ->
                setupPlayer(this, service)
            })
        } else if (this is FolderActivity) {
            folderViewModel.serviceLiveData.observe(this, Observer { service ->
                setupPlayer(this, service)
            })
        }

        val audioManager = getSystemService(Context.AUDIO_SERVICE) as AudioManager

        findViewById<ImageButton>(ViewIds.img_volume)
            .setOnClickListener {
                audioManager.apply {
                    // Writes back the current music volume unchanged. FLAG_SHOW_UI makes the
                    // system show its volume panel, so the button opens the panel without changing
                    // the level.
                    audioManager.setStreamVolume(
                        AudioManager.STREAM_MUSIC,
                        audioManager.getStreamVolume(AudioManager.STREAM_MUSIC),
                        AudioManager.FLAG_SHOW_UI
                    )
                }
            }

        // Tapping the mini player brings back boxView, the reverse of the close button below.
        findViewById<ConstraintLayout>(ViewIds.constraint_mini_player)
            .setOnClickListener {
                findViewById<MainPlayControlBox>(ViewIds.boxView).visibility = View.VISIBLE
            }

        // Init an animation with our interpolator
        findViewById<ImageView>(ViewIds.img_close_panel)
            .setOnClickListener {
                // Hides boxView, then replays the mini player's entrance animation with a damped
                // oscillation interpolator in place of the one from the XML.
                findViewById<MainPlayControlBox>(ViewIds.boxView).visibility = View.GONE
                val animation = AnimationUtils.loadAnimation(
                    this,
                    R.anim.mini_player_anim
                )
                val interpolator = DampedOscillationInterpolator(0.05, 2.0);
                animation.interpolator = interpolator
                findViewById<LinearLayout>(ViewIds.mini_player_control_container)
                    .startAnimation(animation)
            }
    }

    /**
     * Inflates the shared swap_view shell and places the given layout inside its main_content
     * frame, returning the shell. Passing a root to the second inflate attaches the child at once.
     * The shell is inflated with no parent, so layout params on its own root tag are not applied.
     */
    @SuppressLint("InflateParams")
    fun inflateSwapView(@LayoutRes res: Int): View {
        val mContainerLayout = layoutInflater.inflate(R.layout.swap_view, null)
        layoutInflater.inflate(res, mContainerLayout.findViewById<FrameLayout>(ViewIds.main_content))
        return mContainerLayout
    }

    /**
     * Marks the service as in the foreground and consumes the one-shot playOnResume flag. The flag
     * is cleared before playWhenReady is set, so a later resume does not start playback again.
     * Each step is skipped when its singleton is absent, and super.onResume runs last.
     */
    override fun onResume() {
        if (MusicService.instance != null) {
            if (!(MusicService.instance?.isAppInForeground!!)
                && MusicService.instance != null
            ) {
                MusicService.instance?.isAppInForeground = true
            }
        }
        if ((MusicApp.instance != null)) {
            if (MusicApp.instance?.playOnResume == true) {
                MusicApp.instance?.playOnResume = false
                MusicService.instance?.player?.playWhenReady = true
            }
        }

        super.onResume()
    }

    /**
     * Turns the player's position into a 0 to 100 value for the progress bar, using the service
     * player's duration rather than the duration argument. Example: position 30000 ms of a 120000
     * ms track gives 30000 / 120000 * 100 = 25.
     */
    override fun onProgressUpdate(position: Long, duration: Long) {
        val service = MusicService.instance
        if (service != null) {
            val p = position.toFloat() / service.player.duration * 100
            findViewById<ProgressBar>(ViewIds.progress_song)
                .progress = p.toInt()
        }
    }

    /**
     * Called by both control views on a play or pause click. When the player is not playing,
     * currentSongLive gets a Song built from -1 numbers and empty text; otherwise it takes
     * playingSongLive's current value.
     */
    override fun onClickPlayOrPause() {
        val player = MusicService.instance?.player
        if (player != null) {
            if (!player.isPlaying) {
                MusicService.instance?.currentSongLive?.apply {
                    value = Song(-1, Uri.parse(""), "", -1, -1, -1L, "", -1L, -1, "", -1, "", "")
                }
            } else {
                MusicService.instance?.currentSongLive?.apply {
                    value = MusicService.instance?.playingSongLive?.value
                }
            }
        }
    }

    /**
     * The progress, URI and start callbacks of PickiT are left empty; only the completion callback
     * further down acts.
     */
    override fun PickiTonProgressUpdate(progress: Int) {
    }

    override fun PickiTonUriReturned() {
    }

    override fun PickiTonStartListener() {
    }

    /**
     * Removes the service's selected song from both the playing media source and the songs list.
     * Nothing happens when the service or its media source is null, and removal errors are
     * swallowed.
     */
    fun removeFromQueue(service: MusicService?) {
        if (service?.mediaSource != null) {
            for (i in 0 until service.mediaSource!!.size) {
                // An entry is removed only when its tag equals the selected song's id; every other
                // entry is skipped.
                if (service.mediaSource!!.getMediaSource(i).tag != service.selectedMenuItem?.song?.id) continue

                try {
                    service.mediaSource?.removeMediaSource(i)
                } catch (e: Exception) {
                }

                // Stops after the first match, so a second queue entry with the same id stays
                // queued.
                break
            }
            try {
                if (service.hasSongs()) {
                    // The loop breaks right after remove, so the iterator never advances over the
                    // changed list. Only the first song with that id leaves the list.
                    for (song in service.songs) {
                        val songId = song.id
                        if (songId == service.selectedMenuItem?.song?.id) {
                            service.songs.remove(song)
                            break
                        }
                    }
                }
            } catch (e: Exception) {
            }
        }
    }

    /**
     * Dispatches on the request code, and every branch acts on the service's selectedMenuItem.
     * Code 6 deletes the song, 3 opens the tag editor, 9 sets the ringtone after the
     * write-settings screen, and 10 repeats that after media access is granted. With no selected
     * item the method returns at once, before the super call.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        val settings = MusicService.instance?.selectedMenuItem ?: return

        // The request codes differ, so at most one branch below runs for a given result.
        if (requestCode == 6 && resultCode == Activity.RESULT_OK) {
            try {
                pendingDeleteListener = null
                // The delete goes through the content resolver on the selected song's uri and
                // returns the number of rows removed.
                var deleted = contentResolver.delete(
                    settings.song.uri,
                    null,
                    null
                )
                // The listener is only set when a row was deleted. Otherwise it stays null, so no
                // list drops a song that is still there.
                if (deleted > 0) {
                    if (this is MainActivity) {
                        // On the main screen, the song list is the pager's second fragment, cast
                        // to SongFragment.
                        pendingDeleteListener = pagerAdapter!!.fragments[1] as SongFragment
                    }
                    if (this is AlbumDetailActivity) {
                        pendingDeleteListener = this
                    }
                    if (this is ArtistDetailActivity) {
                        pendingDeleteListener = this
                    }
                    if (this is GenresActivity) {
                        pendingDeleteListener = this
                    }
                    if (this is FolderActivity) {
                        pendingDeleteListener = this
                    }
                }
            } catch (e: Exception) {
            } finally {
                // The listener, set only when a row was deleted, hears the settings position.
                pendingDeleteListener?.onPositionChanged(settings.position)
                // Set after every confirmed delete attempt, whether it removed a row or not, so
                // that observers of this live value are notified.
                MusicService.instance?.libraryChangedLive?.value = true
            }
        }
        if (requestCode == 3 && resultCode == Activity.RESULT_OK) {
            // Shows the tag editor for the selected item and then sizes its window to the full
            // screen width with content height.
            val dialog: Dialog =
                SongTagEditorDialog(this@PlayerActivity, MusicService.instance?.selectedMenuItem!!)
            dialog.show()
            val window: Window? = dialog.getWindow()
            window!!.setLayout(
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT
            )
        }
        // This branch does not check resultCode; it asks canWrite directly, and that check exists
        // only from M onward.
        if (requestCode == 9 && android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            if (Settings.System.canWrite(this@PlayerActivity)) {
                val values = ContentValues()
                // Flags the media row as a ringtone before making its uri the default ringtone.
                values.put(MediaStore.Audio.AudioColumns.IS_RINGTONE, true)
                try {
                    contentResolver.update(settings.song.uri, values, null, null)
                    RingtoneManager.setActualDefaultRingtoneUri(
                        this@PlayerActivity, RingtoneManager.TYPE_RINGTONE,
                        settings.song.uri
                    )
                    Toast.makeText(
                        this@PlayerActivity,
                        R.string.default_ringtone_success_message,
                        Toast.LENGTH_LONG
                    ).show()
                } catch (securityException: SecurityException) {
                    // On Android 10+ the user may grant access to the media file and the update is retried
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q) {
                        // A plain SecurityException is rethrown, wrapped. A recoverable one
                        // launches the system consent screen, whose result comes back as request
                        // 10. Below Q the exception is caught and nothing more happens.
                        if (securityException !is RecoverableSecurityException) throw RuntimeException(
                            securityException.message,
                            securityException
                        )
                        val intentSender = securityException.userAction.actionIntent.intentSender
                        startIntentSenderForResult(intentSender, 10, null, 0, 0, 0, null)
                    }
                }

            }
        }
        // Repeats the ringtone update once the user has granted access. No exception handler
        // surrounds it here.
        if (requestCode == 10 && resultCode == Activity.RESULT_OK) {
            val values = ContentValues()
            values.put(MediaStore.Audio.AudioColumns.IS_RINGTONE, true)

            contentResolver.update(settings.song.uri, values, null, null)
            RingtoneManager.setActualDefaultRingtoneUri(
                this@PlayerActivity, RingtoneManager.TYPE_RINGTONE,
                settings.song.uri
            )
            Toast.makeText(
                this@PlayerActivity,
                R.string.default_ringtone_success_message,
                Toast.LENGTH_LONG
            ).show()
        }

        // The super call comes after all the branches, so a base handler runs once this class has
        // acted.
        super.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * Detaches the player and this activity's listeners from both control views, so the views stop
     * holding them. The ?. calls skip any view that the layout does not contain.
     */
    override fun onDestroy() {
        findViewById<PlayerControlView>(ViewIds.main_player_control)
            ?.setPlayer(null)
        findViewById<PlayerControlView>(ViewIds.player_control_view_mini)
            ?.setPlayer(null)
        findViewById<MusicPlayerControlView>(ViewIds.main_player_control)
            ?.setClickPlayOrPauseListener(null)

        findViewById<MusicPlayerControlView>(ViewIds.player_control_view_mini)
            ?.setProgressUpdateListener(null)

        super.onDestroy()
    }

    companion object {
        /**
         * Binds one MusicService to the activity's views. Both control views get the player and
         * the activity as listener, the service's playing song and playback state get observers,
         * and the enqueue list and both sheets are built. It runs on every emission of the
         * observed serviceLiveData, replacing the adapter, layout manager and sheet behaviour each
         * time.
         */
        @JvmStatic
        fun setupPlayer(activity: PlayerActivity, service: MusicService) {
            activity.findViewById<MusicPlayerControlView>(ViewIds.main_player_control).apply {
                setClickPlayOrPauseListener(activity)
                setPlayer(service.player)
            }

            activity.findViewById<MusicPlayerControlView>(ViewIds.player_control_view_mini).apply {
                setProgressUpdateListener(activity)
                setClickPlayOrPauseListener(activity)
                setPlayer(service.player)
            }
            service.playingSongLive.observe(activity, SongChangeObserver(activity, service))
            service.playbackStateLive.observe(activity, PlayStateObserver(activity, service))
            // When the service's stopOnError is false, the mini player container is hidden.
            if (!service.stopOnError) {
                activity.findViewById<LinearLayout>(ViewIds.mini_player_control_container)
                    .visibility = View.GONE
            }

            activity.findViewById<ImageButton>(ViewIds.sleepTimer)
                .setOnClickListener(ShowDialogListener(activity))

            // Both sheets start hidden, hideable and not draggable, so they move only through the
            // click listeners set below.
            activity.mainBottomSheetBehavior = CustomBottomSheetBehavior.getBehavior(
                activity.findViewById<LinearLayout>(ViewIds.bottom_sheet_main_player_control)
            )
            activity.mainBottomSheetBehavior.apply {
                isHideable = true
                state = BottomSheetBehavior.STATE_HIDDEN
                isDraggable = false
            }

            activity.topSongLayoutManager = TopSongLayoutManager(activity)

            // The drag manager wraps the enqueue adapter. The wrapped adapter is the one given to
            // the list, and attachRecyclerView runs after that adapter is set.
            val mRecyclerViewDragDropManager: RecyclerViewDragDropManager = RecyclerViewDragDropManager()

            activity.enqueueSongsAdapter = EnqueueSongsAdapter(activity, service)
            val wrappedAdapter = mRecyclerViewDragDropManager
                .createWrappedAdapter(activity.enqueueSongsAdapter!!)

            activity.findViewById<RecyclerView>(ViewIds.rv_main_player_control_songs_enqueue).apply {
                setHasFixedSize(true)
                layoutManager = activity.topSongLayoutManager
                adapter = wrappedAdapter
                scheduleLayoutAnimation()
            }.itemAnimator.apply {
                // The cast holds for RecyclerView's default item animator; any other animator type
                // would throw ClassCastException here.
                this as SimpleItemAnimator
                supportsChangeAnimations = true
            }
            mRecyclerViewDragDropManager.attachRecyclerView(
                activity.findViewById(ViewIds.rv_main_player_control_songs_enqueue)
            )

            // The close and toggle buttons of the enqueue sheet each get their own listener
            // object.
            activity.findViewById<ConstraintLayout>(ViewIds.close_enqueue_bottom_sheet)
                .setOnClickListener(
                    CollapseSheetListener(activity)
                )
            activity.findViewById<ImageButton>(ViewIds.main_equeue_bottom_sheet)
                .setOnClickListener(ToggleSheetListener(activity, service))

            // This behaviour instance is shared by the lyrics open and close listeners below.
            val lyricsBottomSheetBehavior = CustomBottomSheetBehavior.getBehavior(
                activity.findViewById<LinearLayout>(ViewIds.lyric_container)
            ).apply {
                isHideable = true
                state = BottomSheetBehavior.STATE_HIDDEN
                isDraggable = false
            }

            activity.findViewById<ImageButton>(ViewIds.lyrics)
                .setOnClickListener(
                    LyricsOpenListener(
                        activity, service,
                        lyricsBottomSheetBehavior
                    )
                )


            activity.findViewById<ImageView>(ViewIds.img_close_lyrics)
                .setOnClickListener(
                    LyricsCloseListener(
                        activity, lyricsBottomSheetBehavior
                    )
                )

            // The main sheet's touches go to ConsumeTouchListener.
            activity.findViewById<LinearLayout>(ViewIds.bottom_sheet_main_player_control)
                .setOnTouchListener(
                    ConsumeTouchListener
                )
        }

        /**
         * Scales the bitmap so its longer side equals wantedWidth while keeping the aspect ratio.
         * For a 300x200 bitmap and 100, the ratio is 1.5, so the size is 100 wide and 66 high,
         * because toInt truncates 66.7. For a 200x400 bitmap, the ratio is 0.5, giving 50 wide and
         * 100 high. A square bitmap takes the portrait branch and stays 100x100.
         */
        @JvmStatic
        fun scaleBitmap(activity: PlayerActivity?, bitmap: Bitmap, wantedWidth: Int): Bitmap {
            var scaledWidth = wantedWidth
            var scaledHeight = wantedWidth
            // Width:height ratio
            val ratio = bitmap.width.toFloat() / bitmap.height

            if (ratio > 1) {
                // Landscape
                scaledHeight = (wantedWidth / ratio).toInt()
            } else {
                // Portrait
                scaledWidth = (wantedWidth * ratio).toInt()
            }

            return Bitmap.createScaledBitmap(bitmap, scaledWidth, scaledHeight, true)
        }
    }

    /**
     * Receives the resolved file path from PickiT and shows the lyrics stored in that file's tag.
     * A null url leaves the views untouched, so the loading spinner keeps showing.
     */
    override fun PickiTonCompleteListener(
        url: String?,
        favorite: Boolean,
        insertStats: Boolean,
        flag: Boolean,
        songTitle: String?
    ) {
        if (url != null) {
            var og: String? = null
            val file = File(url) // path is a file path

            try {
                // The tag is read from the file, and a default tag is used when the file has none.
                // Any read failure is logged and leaves og null.
                val audio = AudioFileIO.read(file)
                val tag = audio.tagOrCreateDefault
                og = tag.getFirst(FieldKey.LYRICS)
            } catch (e: Exception) {
                e.printStackTrace()
            }
            // An empty string also passes this check; its text is then replaced by the block
            // below.
            if (og != null) {
                findViewById<TextView>(ViewIds.song_lyrics).visibility = View.VISIBLE
                findViewById<ProgressBar>(ViewIds.loading_progress).visibility = View.GONE
                findViewById<TextView>(ViewIds.song_lyrics).text = og
            }
            // Missing or empty lyrics show the no_lyrics message in place of the spinner.
            if (og == null || og == "") {
                findViewById<TextView>(ViewIds.song_lyrics).visibility = View.VISIBLE
                findViewById<ProgressBar>(ViewIds.loading_progress).visibility = View.GONE
                findViewById<TextView>(ViewIds.song_lyrics).text = this.getString(R.string.no_lyrics)
            }
        }
    }
}
