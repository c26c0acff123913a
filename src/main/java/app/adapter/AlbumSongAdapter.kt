/*
 * Shows an album's songs in a RecyclerView and marks the one that is playing. Binding colours the
 * row at playingPosition with the saved accent colour, and for that row only it observes the
 * service's playback state so an animated equalizer bar shows while the state is 1. highlightSong
 * is the entry point from outside: it finds the playing song in songList, then refreshes the old
 * and new highlighted rows through notifyItemChanged, which runs onBindViewHolder again. Taps on a
 * row or its options icon go through SongActionListener, which either starts playback from that
 * position or opens the options sheet with the selection stored on the service.
 */
package app.adapter

import android.content.ContentUris
import android.content.Context
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.request.RequestOptions
import app.prefs.SharedPrefs
import app.ui.item.binding.ItemSongBinding
import app.model.ResourceIds
import app.model.SelectedMenuItem
import app.model.Song
import app.viewmodel.AlbumActivityViewModel
import com.bumptech.glide.Glide
import com.bumptech.glide.request.transition.DrawableCrossFadeFactory
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.peldevia.musicplayer.service.MusicService
import com.peldevia.musicplayer.views.fragments.MenuOptionsFragment
import media.best.audio.music.sound.musicplayer.R

class AlbumSongAdapter(
    private val context: Context,
    private val musicService: MusicService?,
    var songList: List<Song>,
    albumActivityViewModel: AlbumActivityViewModel,
    private val fab: FloatingActionButton
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Id of the song last bound as playing; highlightSong compares it with the requested song to
     * skip a refresh when nothing changed.
     */
    private var playingSongId = 0
    /**
     * Index of the row drawn as playing, or -1 when there is none; it is the only value
     * onBindViewHolder checks to choose the highlight.
     */
    private var playingPosition: Int = -1

    init {
        DrawableCrossFadeFactory.Builder().setCrossFadeEnabled(true).build()
    }

    inner class SongViewHolder(val binding: ItemSongBinding) : RecyclerView.ViewHolder(binding.root) {
        /**
         * Observer currently registered on playbackStateLive for this holder, kept so the next
         * bind can remove it before adding another.
         */
        var stateObserver: Observer<Int>? = null

        init {
            // Every new holder sets the fab's click listener again, and each listener reads the
            // adapter's current songList; the list starts from its first song with shuffle on, and
            // nothing happens when the list is empty.
            fab.setOnClickListener(object : View.OnClickListener{
                override fun onClick(v: View?) {
                    if (songList.isNotEmpty()) {
                        musicService?.currentSongLive?.value = songList[0]
                        // toMutableList gives the service a new list, so later replacement of
                        // songList does not change the queue it holds.
                        musicService?.setPlaylist(songList.toMutableList(), 0, songList[0].albumId)
                        musicService?.player?.shuffleModeEnabled = true
                        Toast.makeText(context, "Shuffle On", Toast.LENGTH_SHORT).show()
                    }
                }
            })
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val binding = DataBindingUtil.inflate<ItemSongBinding>(
            LayoutInflater.from(context), R.layout.item_song, parent, false
        )
        return SongViewHolder(binding)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val holder = holder as SongViewHolder
        // The observer this holder added when it last showed the playing row is dropped first.
        holder.stateObserver?.let { musicService?.playbackStateLive?.removeObserver(it) }
        holder.stateObserver = null
        holder.binding.textSongName.text = songList[position].title
        holder.binding.song = songList[position]

        if (position != playingPosition) { // The visible song is not playing
            holder.binding.musicBar.visibility = View.GONE
            holder.binding.textSongName.setTextColor(ContextCompat.getColor(context, R.color.white))
            holder.binding.tvArtistName.setTextColor(ContextCompat.getColor(context, R.color.white_65))
            holder.binding.tvSongTime.setTextColor(ContextCompat.getColor(context, R.color.white_65))
        } else { // The visible song is playing
            // Recorded here so highlightSong can tell when the same song is requested again for
            // this row.
            playingSongId = songList[position].id
            // The playing row uses the colour held in SharedPrefs.defaultColor instead of the
            // fixed white shades used for other rows.
            holder.binding.textSongName.setTextColor(SharedPrefs.defaultColor.value as Int)
            holder.binding.tvArtistName.setTextColor(SharedPrefs.defaultColor.value as Int)
            holder.binding.tvSongTime.setTextColor(SharedPrefs.defaultColor.value as Int)

            // The holder keeps the observer it adds, until it is bound again. The position check
            // stops a recycled holder from showing the bar for a row it no longer holds.
            musicService?.playbackStateLive?.observe(context as LifecycleOwner, Observer<Int> { songStatus ->
                if (songStatus != null && songStatus == 1
                        && holder.bindingAdapterPosition == playingPosition) {
                    Glide.with(context).load(R.drawable.eq)
                        .into(holder.binding.musicBar)
                    holder.binding.musicBar.visibility = View.VISIBLE
                } else {
                    // Any other state, including null, and a holder now showing another row both
                    // hide the bar.
                    holder.binding.musicBar.visibility = View.GONE
                }
            }.also { holder.stateObserver = it })
        }

        holder.binding.imageSong.clipToOutline = true
        // Album art comes from the media store album-art content URI with the album id appended,
        // e.g. albumId 42 gives the URI ending in albumart/42.
        val sArtworkUri = Uri.parse("content://media/external/audio/albumart")
        val albumArtUri = ContentUris.withAppendedId(sArtworkUri, songList[position].albumId.toLong())
        // The placeholder is shown while the art loads and when none can be loaded.
        Glide.with(context).asBitmap().load(albumArtUri).apply(RequestOptions().placeholder(ResourceIds.placeholderResId)).centerCrop()
            .into(holder.binding.imageSong)

        // Both listeners capture the position at bind time; kind 0 plays from this row and kind 1
        // opens the options sheet.
        holder.binding.root.setOnClickListener(SongActionListener(0, position, this))
        holder.binding.imgOptions.setOnClickListener(SongActionListener(1, position, this))
    }

    /**
     * The adapter is held as Any and cast back on click; kind selects which action runs.
     */
    class SongActionListener(private val kind: Int, private val position: Int, private val adapter: Any) : View.OnClickListener {
        override fun onClick(v: View?) {
            val adapter = adapter as AlbumSongAdapter
            when (kind) {
                0 -> { // whole row
                    // For a list of 5 songs the accepted range is 0..4; an out-of-range position
                    // does nothing.
                    if (position in 0..adapter.songList.size - 1) {
                        adapter.musicService?.currentSongLive?.value = adapter.songList[position]
                        adapter.musicService?.setPlaylist(adapter.songList.toMutableList(), position, adapter.songList[position].albumId)
                    }
                }
                1 -> { // imgOptions
                    val bottomSheetDialogFragment = MenuOptionsFragment()
                    // The sheet is created without arguments, so the chosen position and song are
                    // handed over by storing them on the service before it is shown.
                    adapter.musicService?.selectedMenuItem = SelectedMenuItem(position, adapter.songList[position])
                    if (!bottomSheetDialogFragment.isAdded) {
                        bottomSheetDialogFragment.show((adapter.context as FragmentActivity).supportFragmentManager, "BottomSheetFragment")
                    }
                }
            }
        }
    }

    override fun getItemCount(): Int {
        return songList.size
    }

    fun highlightSong(playing: Song) {
        // The genres and status of a copy are overwritten before matching, so indexOf only succeeds
        // when those fields match the stored songs, and the caller's song is left as it was.
        // Status 0 is tried, then status 1.
        val song = playing.copy()
        song.genres = "<known>"
        // The first search keeps the copy's own status and matches only on the marker genres.
        var songPosition = songList.indexOf(song)
        if (songPosition < 0) {
            song.status = 0
            songPosition = songList.indexOf(song)
            if (songPosition < 0) {
                song.status = 1
                songPosition = songList.indexOf(song)
            }
        }
        // songPosition is index of the visible song

        // The visible song is not the playing song
        if (playingPosition != songPosition || song.id != playingSongId) {
            // No song was equal by value, so only the id is compared next.
            if (songPosition == -1) {
                // Fall back to a song with the same id
                for (i in 0 until songList.size) {
                    if (song.id == songList[i].id) {
                        songPosition = i
                        break
                    }
                }
            }
            // The previous row is refreshed so that it loses its highlight, because its index will
            // no longer equal playingPosition.
            if (playingPosition != -1) {
                val prevPlaying = playingPosition
                playingPosition = -1
                notifyItemChanged(prevPlaying)
            }
            // E.g. moving from row 2 to row 5 refreshes row 2 as plain and row 5 as playing; if no
            // search found the song, songPosition stays -1 and no row matches it.
            playingPosition = songPosition
            notifyItemChanged(songPosition)
        }
    }
}
