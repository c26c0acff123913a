/*
 * Shows a playlist's songs in a RecyclerView, highlights the song the running MusicService is on,
 * and lets the user delete a song from the playlist. At construction the adapter subscribes two
 * PlaylistObserver instances to the service's current-song and playback-state LiveData. These
 * observers move playingPosition and playingSongId and rebind the affected rows, and
 * onBindViewHolder reads those fields to pick colors and the equalizer image. Each row's options
 * popup removes a song from this list, from the service's queue when that queue came from this
 * playlist, and from the database on the IO dispatcher. The "lastPlayed" playlist is reversed,
 * capped at 25 rows and has no delete button.
 */
package app.adapter

import android.content.ContentUris
import android.content.Context
import android.net.Uri
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.PopupMenu
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import app.core.ViewIds
import app.model.ResourceIds
import app.model.Song
import app.prefs.SharedPrefs
import com.bumptech.glide.Glide
import com.peldevia.musicplayer.repositorys.db.PlaylistSongDatabase
import com.peldevia.musicplayer.service.MusicService
import com.peldevia.musicplayer.views.activitys.PlaylistDetailActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import media.best.audio.music.sound.musicplayer.R

class PlaylistSongAdapter(
    private val context: Context,
    private var songs: MutableList<Song>,
    private val playlistId: String
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Adapter index of the highlighted row, or -1 when none; written by the observers and read by
     * onBindViewHolder.
     */
    private var playingPosition: Int = -1
    /**
     * Id of the last song seen by the current-song observer, used to find the row to clear on a
     * later change or state; -1 until the first change.
     */
    private var playingSongId: Int = -1

    init {
        if(playlistId == "lastPlayed"){
            // Reverses the caller's list in place; with the 25-row cap in getItemCount, a 40-song
            // list shows its original items 39 down to 15.
            songs.reverse()
        }
        // Requires MusicService.instance to exist and context to be a LifecycleOwner; LiveData
        // delivers the latest value once the owner is active and drops both observers when it is
        // destroyed.
        MusicService.instance!!.currentSongLive.observe(context as LifecycleOwner, PlaylistObserver(0, this))
        MusicService.instance!!.playbackStateLive.observe(context as LifecycleOwner, PlaylistObserver(1, this))
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.item_song, parent, false)
        return ViewHolder(view)
    }

    /**
     * Sets colors in both branches because a recycled view may carry the other state from an
     * earlier position.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val vh = (holder as ViewHolder)


        vh.rootView.findViewById<TextView>(ViewIds.text_song_name).text = songs[position].title
        vh.rootView.findViewById<TextView>(ViewIds.tv_artist_name).text = songs[position].artistName
        vh.rootView.findViewById<TextView>(ViewIds.tv_song_time).text = songs[position].getFormattedDuration()


        // Highlight the playing song
        if(position == playingPosition) {
            // The equalizer image appears only while the player is playing; a highlighted paused
            // row gets the accent colors without it.
            if (MusicService.instance?.player?.isPlaying == true) {
                vh.rootView.findViewById<ImageView>(ViewIds.music_bar).visibility = View.VISIBLE
                Glide.with(context).load(R.drawable.eq)
                    .into(vh.rootView.findViewById<ImageView>(ViewIds.music_bar))
            }
            vh.rootView.findViewById<TextView>(ViewIds.text_song_name).setTextColor(SharedPrefs.defaultColor.value as Int)
            vh.rootView.findViewById<TextView>(ViewIds.tv_artist_name).setTextColor(SharedPrefs.defaultColor.value as Int)
            vh.rootView.findViewById<TextView>(ViewIds.tv_song_time).setTextColor(SharedPrefs.defaultColor.value as Int)
        } else{
            vh.rootView.findViewById<ImageView>(ViewIds.music_bar).visibility = View.GONE
            vh.rootView.findViewById<TextView>(ViewIds.text_song_name).setTextColor(ContextCompat.getColor(context, R.color.white))
            vh.rootView.findViewById<TextView>(ViewIds.tv_artist_name).setTextColor(ContextCompat.getColor(context, R.color.white_65))
            vh.rootView.findViewById<TextView>(ViewIds.tv_song_time).setTextColor(ContextCompat.getColor(context, R.color.white_65))
        }

        vh.rootView.findViewById<ImageView>(ViewIds.image_song).clipToOutline = true

        val sArtworkUri = Uri.parse("content://media/external/audio/albumart")

        val artPath: Uri = ContentUris.withAppendedId(
            sArtworkUri,
            songs[position].albumId.toLong()
        )

        // Decodes at 320 by 320 pixels, cropped to fill, showing the placeholder until art loads
        // or when none exists.
        Glide.with(context).asBitmap()
            .load(artPath)
            .placeholder(ResourceIds.placeholderResId)
            .override(320, 320)
            .centerCrop()
            .into(vh.rootView.findViewById<ImageView>(ViewIds.image_song))


        // Passes the full list and this row's index, tagged with the playlist id that the delete
        // path later compares with currentType.
        vh.rootView.setOnClickListener {
            MusicService.instance!!.setPlaylist(songs, position, playlistId)
        }

        // Disable delete option for last played section
        if(playlistId == "lastPlayed"){
            vh.rootView.findViewById<ImageView>(ViewIds.img_options).visibility = View.GONE
        }

        // Delete song from playlist
        vh.rootView.findViewById<ImageView>(ViewIds.img_options).setOnClickListener(OptionsClickListener(this, vh, position))

    }

    override fun getItemCount(): Int {
        if(playlistId == "lastPlayed"){
            if(songs.size>25){
                return 25
            }
            return songs.size
        }
        return songs.size
    }

    class ViewHolder(val rootView: View) : RecyclerView.ViewHolder(rootView)

    /**
     * Mode 0 expects a Song from currentSongLive and mode 1 an Int? from playbackStateLive;
     * attaching a mode to the other LiveData makes the cast throw.
     */
    class PlaylistObserver<T>(private val mode:Int, private val owner: PlaylistSongAdapter) :
        Observer<T> {
        override fun onChanged(it: T) {
            when (mode) {

                // Current song changed
                0 -> {

                    // Get old playing id
                    var oldId: Int
                    val newId = (it as Song).id

                    // Clear the previously playing position
                    for (i in 0 until owner.songs.size) {
                        oldId = owner.songs[i].id
                        if (oldId == owner.playingSongId) {
                            owner.playingPosition = -1
                            owner.notifyItemChanged(i)
                            break
                        }
                    }
                    // Get and set new position
                    for (i in 0 until owner.songs.size) {
                        if(owner.songs[i].id == newId) {
                            owner.playingPosition = i

                            // set new id as playing id
                            owner.playingSongId = newId
                            owner.notifyItemChanged(i)
                            break
                        }
                    }
                }

                // Playback state changed
                1 -> {
                    when (it as Int?){
                        // State 1 re-highlights the current song's row but leaves playingSongId
                        // unchanged.
                        1 -> {
                            // Get current song
                            val currentSong = MusicService.instance!!.currentSongLive.value
                            if(currentSong != null){
                                // Set playing position and notify to change ui
                                for (i in 0 until owner.songs.size) {
                                    if(owner.songs[i].id == currentSong.id) {
                                        owner.playingPosition = i
                                        owner.notifyItemChanged(i)
                                        break
                                    }
                                }
                            }
                        }
                        else -> {
                            // Reset playing id
                            for (i in 0 until owner.songs.size) {
                                // Any state other than 1, null included, unhighlights the row
                                // matching playingSongId while keeping that id for the next
                                // change.
                                if(owner.songs[i].id == owner.playingSongId){
                                    owner.playingPosition = -1
                                    owner.notifyItemChanged(i)
                                    break
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    class OptionsClickListener(private val adapter: PlaylistSongAdapter, private val holder: ViewHolder, private val position: Int): View.OnClickListener{
        override fun onClick(view: View?) {
            val popupMenu = PopupMenu(adapter.context, holder.rootView.findViewById<ImageView>(ViewIds.img_options))
            popupMenu.inflate(R.menu.delete_playlist)
            popupMenu.setOnMenuItemClickListener(MenuItemClickListener(this))

            // Show icons
            try {
                // Reaches PopupMenu's private mPopup field by reflection to force icons; any
                // failure is swallowed and the menu shows without icons.
                val field = PopupMenu::class.java.getDeclaredField("mPopup")
                field.isAccessible = true
                val menu = field.get(popupMenu)
                menu.javaClass.getDeclaredMethod("setForceShowIcon", Boolean::class.java).invoke(menu, true)
            } catch (e: Exception) {}

            popupMenu.show()
        }

        class MenuItemClickListener(private val options: OptionsClickListener): PopupMenu.OnMenuItemClickListener {
            override fun onMenuItemClick(item: MenuItem): Boolean {
                if(item.itemId == R.id.delete_playlist) {
                    // Cannot delete current playing song
                    val songId = options.adapter.songs[options.position].id

                    if(MusicService.instance?.currentSongLive?.value?.id == songId){
                        Toast.makeText(options.adapter.context, options.adapter.context.getString(R.string.cannot_delete), Toast.LENGTH_LONG).show()
                        return true
                    }

                    val deletedSongId = options.adapter.songs[options.position].id

                    // Set when removal or notification throws, for example a position outside the
                    // list; service and database are then left unchanged.
                    var error = false

                    // Delete song from the list
                    try {
                        options.adapter.songs.removeAt(options.position)
                        options.adapter.notifyItemRemoved(options.position)
                        // Rebinding from the removed index onward rebuilds each
                        // OptionsClickListener with shifted positions; removing row 2 of 6 rebinds
                        // rows 2 to 4 of the new 5.
                        options.adapter.notifyItemRangeChanged(options.position, options.adapter.itemCount - options.position)
                    } catch (ex: Exception) {
                        error = true
                    }
                    if(!error) {

                        // Restore current song
                        if(MusicService.instance?.currentSongLive != null){
                            // Assigning the value to itself makes LiveData dispatch again, so the
                            // mode 0 observer recomputes playingPosition against the shifted
                            // indices.
                            MusicService.instance?.currentSongLive!!.value =
                                MusicService.instance?.currentSongLive!!.value
                        }

                        val type = options.adapter.playlistId

                        // Remove song from media source
                        if(MusicService.instance?.currentType == type && MusicService.instance?.mediaSource != null) {
                            for(i in 0 until MusicService.instance!!.mediaSource!!.size){
                                if(MusicService.instance!!.mediaSource!!.getMediaSource(i).tag == deletedSongId){
                                    try {
                                        MusicService.instance?.mediaSource?.removeMediaSource(i)
                                        // The queue's list leaves with it, as removeFromQueue does.
                                        MusicService.instance?.songs?.removeAt(i)
                                    } catch (ex: Exception){
                                        // Ignored: the song stays in the queue
                                    }
                                    break
                                }
                            }
                        }

                        (options.adapter.context as PlaylistDetailActivity).lifecycleScope.launch(
                            Dispatchers.IO
                        )  {
                            // Runs on the IO dispatcher in the activity's lifecycleScope, so it is
                            // cancelled if the activity is destroyed first; context must be a
                            // PlaylistDetailActivity or the cast throws.
                            val database: PlaylistSongDatabase =
                                (options.adapter.context as PlaylistDetailActivity).db
                            database.playlistSongDao().deleteSongFromPlaylist(
                                deletedSongId,
                                type
                            )
                        }
                    }

                }
                return true
            }
        }
    }
}
