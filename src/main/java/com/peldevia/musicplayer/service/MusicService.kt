/*
 * A bound Android service that owns one ExoPlayer and plays the current song list as a single
 * concatenated media source, each item tagged with its song id. setPlaylist rebuilds that source
 * when the list or its type changes, and then seeks; onTracksChanged maps the playing item's tag
 * back to a Song, publishes it through LiveData and records it on the IO dispatcher. Player
 * callbacks keep the playback notification and playbackStateLive in step, and onStartCommand
 * handles the notification's actions. The player is lateinit and is built only in onCreate, so
 * every other player call depends on onCreate having run.
 */
package com.peldevia.musicplayer.service

import android.app.Service
import android.content.Intent
import android.net.Uri
import android.os.Binder
import android.os.CountDownTimer
import android.os.IBinder
import android.text.TextUtils
import android.widget.Toast

import app.audio.effects.AudioEffects
import app.notification.PlaybackNotification
import app.model.SelectedMenuItem
import app.model.Song
import app.playlist.PlaylistSongEntity
import app.prefs.SharedPrefs

import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.ExoPlaybackException
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.audio.AudioAttributes
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory
import com.google.android.exoplayer2.source.ConcatenatingMediaSource
import com.google.android.exoplayer2.source.MediaSource
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.source.TrackGroupArray
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector
import com.google.android.exoplayer2.trackselection.TrackSelectionArray
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory
import com.google.android.exoplayer2.util.EventLogger
import com.google.android.exoplayer2.util.Util
import com.peldevia.musicplayer.repositorys.db.PlaylistSongDatabase

import androidx.lifecycle.MutableLiveData

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class MusicService : Service(), Player.EventListener {

    companion object {
        var instance: MusicService? = null
    }

    var foregroundEnabled: Boolean = true
    var playlistsChanged: Boolean = false

    private val binder = LocalBinder()
    lateinit var player: SimpleExoPlayer
        private set
    lateinit var songs: MutableList<Song>
    private lateinit var dataSourceFactory: DefaultDataSourceFactory
    var mediaSource: ConcatenatingMediaSource? = null
    var sleepTimerListener: SleepTimerListener? = null
    val currentSongLive = MutableLiveData<Song>()
    val playingSongLive = MutableLiveData<Song>()
    var sleepTimer: CountDownTimer? = null
    var playbackStateLive = MutableLiveData<Int>()
    var sleepSeconds = "0"
    /**
     * Starts at -1, so the first onTracksChanged with any other id counts as a change and is
     * recorded.
     */
    private var lastPlayed: Int = -1
    var queue: List<Song>? = null
    var selectedMenuItem: SelectedMenuItem? = null

    /**
     * Compared with != in setPlaylist; a type different from the current one forces the media
     * source to be rebuilt.
     */
    var currentType: Any = -1
    private lateinit var notificationManager: PlaybackNotification
    var startMode = 0
    var autoPlay = true
    var libraryChangedLive = MutableLiveData(false)
    var stopOnError = false
    val isLoadingLive = MutableLiveData(false)
    var isAppInForeground = false

    /**
     * songs is lateinit, so this reports whether onCreate or setPlaylist has assigned it; it
     * guards the one-time setup in onCreate and the rebuild in onPlayerError.
     */
    fun hasSongs(): Boolean {
        return this::songs.isInitialized
    }

    override fun onBind(intent: Intent?): IBinder? {
        return binder
    }

    override fun onCreate() {
        super.onCreate()
        startMode = START_STICKY
        // Runs the setup only while songs is unassigned, so the player and the notification are
        // built once.
        if (!hasSongs()) {
            songs = ArrayList()
            dataSourceFactory = DefaultDataSourceFactory(
                this,
                Util.getUserAgent(this, "2022020music")
            )

            val audioAttributes = AudioAttributes.Builder()
                .setUsage(C.USAGE_MEDIA)
                .setContentType(C.CONTENT_TYPE_MUSIC)
                .build()

            val trackSelectionFactory = DefaultTrackSelector(this)
            player = SimpleExoPlayer.Builder(this)
                .setTrackSelector(trackSelectionFactory)
                .build()

            player.setVolume(1f)
            player.addListener(this)
            player.addAnalyticsListener(EventLogger(trackSelectionFactory))
            // Passing true lets the player handle audio focus itself for these attributes.
            player.setAudioAttributes(audioAttributes, true)
            val persistent = SharedPrefs.getPreference(this,"AUDIO_BEING_NOISY",false)
            // The preference comes back untyped and is applied only if it is a Boolean; any other
            // value leaves the player's default.
            if(persistent != null){
                (persistent as? Boolean)?.let { player.setHandleAudioBecomingNoisy(it) }
            }
            notificationManager = PlaybackNotification(this)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        player.removeListener(this)
        player.release()
        stopSelf()
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        val action = intent?.action
        // A null or empty action returns at once without touching the player.
        if (TextUtils.isEmpty(action)) {
            return START_NOT_STICKY
        }
        when (action) {
            "action_previous" -> {
                // The index is -1 (C.INDEX_UNSET) when there is no previous item, and seeking with
                // C.TIME_UNSET starts that item at its default position.
                if (player.previousWindowIndex != -1){
                    player.seekTo(player.previousWindowIndex, C.TIME_UNSET)
                }
            }
            "action_next" -> {
                if (player.nextWindowIndex != -1){
                    player.seekTo(player.nextWindowIndex, C.TIME_UNSET)
                }
            }
            "action_play" -> {
                player.setPlayWhenReady(false)
            }
            "action_pause" -> {
                player.setPlayWhenReady(true)
            }
        }
        return START_NOT_STICKY
    }

    override fun onTaskRemoved(rootIntent: Intent?) {
        super.onTaskRemoved(rootIntent)
        player.release()
        stopSelf()
    }

    open inner class ServiceBinder : Binder() {
        val outer get() = this@MusicService
    }
    inner class LocalBinder : ServiceBinder()

    interface SleepTimerListener {
        fun onSleepTimerTick(timeRemaining: String, minutes: Int)
    }
    /**
     * Publishes 1 only when the player is ready and actually playing, and 0 when the end is
     * reached; in every state except idle, the notification is refreshed to match isPlaying.
     */
    override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
        try{
            // The session id is published only once the player reports a real one, so
            // AudioEffects never holds the unset value.
            if (player.audioSessionId != C.AUDIO_SESSION_ID_UNSET)
                AudioEffects.audioSessionId = player.audioSessionId
        }catch (ex: Exception){
            // Publishing the audio session id is best-effort
        }
        if (playbackState == Player.STATE_READY)
        {
            if (player.isPlaying)
                playbackStateLive.setValue(1)
        }
        if (playbackState == Player.STATE_ENDED)
        {

            playbackStateLive.setValue(0)
        }
        if(playbackState != Player.STATE_IDLE){
            if (player.isPlaying)
                notificationManager.notify("PLAYING")
            else
                notificationManager.notify("PAUSE")

        }
    }

    override fun onTracksChanged(trackGroups: TrackGroupArray, trackSelections: TrackSelectionArray) {
        // The tag is the song id set by buildMediaSource; a linear scan finds the first song with
        // that id, and songs without a match publish nothing.
        val id = player.currentTag as Int?
        if (id != null) {
            for (i in 0 until songs.size){
                if (songs[i].id == id){
                    playingSongLive.setValue(songs[i])
                    currentSongLive.setValue(songs[i])
                    break
                }
            }
            if (player.isPlaying)
                notificationManager.notify("PLAYING")
            else
                notificationManager.notify("PAUSE")
            // Only record the song in the "lastPlayed" playlist when it changed; the check and the
            // new value are taken here, on the player's thread, so close events for one song record
            // it once.
            val changed = id != lastPlayed
            lastPlayed = id
            // Writes the database and preferences off the player's thread; the lastPlayed
            // preference is written on every tracks change, even when the song is the same.
            GlobalScope.launch(Dispatchers.IO) {
                if (changed) {
                    val db = PlaylistSongDatabase.getInstance(applicationContext)
                    db.playlistSongDao().insertPlaylistSongs(arrayListOf(PlaylistSongEntity(null, "lastPlayed", id)))
                }

                SharedPrefs.putPreference(this@MusicService,"lastPlayed",id)
            }
        }
    }
    override fun onPlayerError(error: ExoPlaybackException) {
        if (error.type != 0)
            Toast.makeText(this," Error !",Toast.LENGTH_SHORT).show()
        else
            Toast.makeText(this," Error !",Toast.LENGTH_SHORT).show()
        if (hasSongs()){
            // The index is taken before re-preparing, so playback resumes at the item after the
            // failed one; for example, an error at index 2 rebuilds the whole list and seeks to 3.
            val nextIndex = player.currentWindowIndex + 1
            mediaSource = null
            mediaSource = ConcatenatingMediaSource(*Array(songs.size, { i ->
                buildMediaSource(songs[i].uri, songs[i].id)
            }))
            player.prepare(mediaSource!!)
            seekAndPlay(nextIndex)
        }
    }

    /**
     * Seeks to the start of the given item and starts playback; any exception from the seek is
     * caught and reported with a toast.
     */
    fun seekAndPlay(index: Int){
        try{
            player.seekTo(index, 0)
            player.setPlayWhenReady(true)
        }
        catch (ex :Exception){
            Toast.makeText(this,"error --",Toast.LENGTH_LONG).show()
        }
    }

    /**
     * Rebuilds only when the type or the list's contents differ (List equality compares elements);
     * otherwise it just seeks within the prepared source. Shuffle is switched off on rebuild so
     * that index follows songList's order, and songs gets a copy, so later edits to the caller's
     * list don't change it. For example, the same list and type with index 4 only seeks to item 4.
     */
    fun setPlaylist(songList: MutableList<Song>, index: Int,type: Any){
        if (type != currentType || songList != songs){
            currentType = type
            if (player.shuffleModeEnabled)
                player.setShuffleModeEnabled(false)
            songs = songList.toMutableList()
            mediaSource = ConcatenatingMediaSource(*Array(songList.size, {i ->
                buildMediaSource(songList[i].uri, songList[i].id)
            }))
            player.prepare(mediaSource!!)
        }
        seekAndPlay(index)
    }

    /**
     * The id is stored as the source's tag so that onTracksChanged can read it back through
     * player.currentTag.
     */
    fun buildMediaSource(uri: Uri, id: Int): MediaSource {
        return ProgressiveMediaSource.Factory(dataSourceFactory, DefaultExtractorsFactory())
            .setTag(id)
            .createMediaSource(uri)
    }
}
