/*
 * Lists songs and marks the row at playingPosition as playing. That row's text follows
 * SharedPrefs.defaultColor, and an equalizer image shows while the service reports state 1 and its
 * player is playing. highlightSong moves the mark by finding the playing song's index and
 * notifying the old and new rows, which onBindViewHolder then rebinds. At construction the adapter
 * registers itself with the view model and hands its songs to every service the view model emits
 * as the queue. Clicks go through SongClickListener, which either starts playback through the
 * service or opens a MenuOptionsFragment bottom sheet.
 */
package app.adapter

import android.content.ContentUris
import android.content.Context
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import app.model.ResourceIds
import app.model.SelectedMenuItem
import app.model.Song
import app.prefs.SharedPrefs
import app.ui.item.binding.ItemSongBinding
import app.viewmodel.MainViewModel
import com.bumptech.glide.Glide
import com.peldevia.musicplayer.service.MusicService
import com.peldevia.musicplayer.views.fragments.MenuOptionsFragment
import com.peldevia.musicplayer.views.fragments.SongFragment
import media.best.audio.music.sound.musicplayer.R

class SongAdapter(
    val context: Context,
    val songFragment: SongFragment,
    var musicService: MusicService?,
    var songs: MutableList<Song>,
    val viewModel: MainViewModel
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * -1 means no row is marked; only highlightSong assigns it.
     */
    var playingPosition = -1
    /**
     * Id of the song last bound at playingPosition; highlightSong compares against it to catch a
     * different song sitting at the same index.
     */
    var currentSongId = 0

    init {
        // Registers this adapter as the view model's song adapter, so the most recently built
        // adapter replaces any earlier one.
        viewModel.songAdapter = this
        (context as LifecycleOwner).apply {
            // The lambda reads the songs property when it runs, so a list assigned later becomes
            // the queue at the next emission.
            viewModel.serviceLiveData.observe(this) { service ->
                service.queue = songs
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return SongViewHolder(
            DataBindingUtil.inflate(
                LayoutInflater.from(context),
                R.layout.item_song,
                parent,
                false
            )
        )
    }

    override fun getItemCount(): Int {
        return songs.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val songHolder = holder as SongViewHolder
        // The observers this holder added when it last showed the playing row are dropped first.
        songHolder.colorObserver?.let { SharedPrefs.defaultColor.removeObserver(it) }
        // Without removal, a recycled holder now showing another song would keep taking color and
        // bar updates from the observers it added earlier.
        songHolder.stateObserver?.let { musicService?.playbackStateLive?.removeObserver(it) }
        songHolder.colorObserver = null
        songHolder.stateObserver = null
        songHolder.binding.apply {
            textSongName.text = songs[position].title
            song = songs[position]

            if (position == playingPosition) {
                // Records which song this marked row shows, for highlightSong's later comparison.
                currentSongId = songs[position].id

                // The holder keeps the observers it adds, until it is bound again.
                SharedPrefs.defaultColor.observe(
                    context as LifecycleOwner, TextColorObserver(songHolder).also { songHolder.colorObserver = it }
                )

                musicService?.playbackStateLive?.observe(
                    context as LifecycleOwner,
                    Observer<Int> { state ->
                        // the bar is shown only for state 1 on the row still holding the playing position
                        if (state == 1 && songHolder.adapterPosition == playingPosition) {
                            // When state is 1 but the player is not playing, the bar keeps
                            // whatever visibility it already had.
                            musicService?.player?.let { player ->
                                if (player.isPlaying) {
                                    Glide.with(context)
                                        .load(R.drawable.eq)
                                        .into(musicBar)
                                    musicBar.visibility = View.VISIBLE
                                }
                            }
                        } else musicBar.setVisibility(View.GONE)
                    }.also { songHolder.stateObserver = it }
                )
            } else {
                // A recycled holder may still carry the color set by TextColorObserver, so
                // non-playing rows reset to fixed colors.
                musicBar.setVisibility(View.GONE)
                textSongName.setTextColor(ContextCompat.getColor(context, R.color.white))
                tvArtistName.setTextColor(ContextCompat.getColor(context, R.color.white_65))
                tvSongTime.setTextColor(ContextCompat.getColor(context, R.color.white_65))
            }

            imageSong.clipToOutline = true

            val artworkUri = ContentUris.withAppendedId(
                Uri.parse("content://media/external/audio/albumart"),
                songs[position].albumId.toLong()
            )

            Glide.with(context)
                .asBitmap()
                .load(artworkUri)
                .placeholder(ResourceIds.placeholderResId)
                .centerCrop()
                .into(imageSong)
        }

        // Both listeners keep the position from this bind, and the click handler checks it against
        // the current list size.
        songHolder.binding.root.setOnClickListener(SongClickListener(0, position, this))
        songHolder.binding.imgOptions.setOnClickListener(SongClickListener(1, position, this))
    }

    /**
     * For example, with playingPosition 2 and the song now found at index 5, rows 2 and 5 are
     * notified and playingPosition becomes 5. When they rebind, row 2 takes the not-playing branch
     * and row 5 the playing one. A null song finds no index, so the previous row is cleared and
     * playingPosition ends at -1.
     */
    fun highlightSong(playing: Song?) {
        // Setting genres and then trying status 0 and status 1 on a copy lets indexOf match when
        // equality depends on these fields, and leaves the caller's song as it was.
        val song = playing?.copy()
        song?.genres = "<known>"
        // indexOf matches through Song's equals, which is why the copy is adjusted before each
        // try.
        var songPosition = songs.indexOf(song)
        if (songPosition < 0) {
            song?.status = 0
            songPosition = songs.indexOf(song)
            if (songPosition < 0) {
                song?.status = 1
                songPosition = songs.indexOf(song)
            }
        }

        // Nothing is redone when the same song is still bound at the same index.
        if (playingPosition != songPosition || song == null || song.id != currentSongId) {
            // If no equality match works, the index is taken from the first row whose id equals
            // the playing song's id.
            if (songPosition == -1) {
                for (i in 0 until songs.size) {
                    if (song != null && song.id == songs[i].id) {
                        songPosition = i
                        break
                    }
                }
            }

            // The old row is notified only if one was marked.
            if (playingPosition != -1) {
                val previousIndex = playingPosition
                playingPosition = -1
                notifyItemChanged(previousIndex)
            }

            playingPosition = songPosition
            notifyItemChanged(songPosition)
        }
    }

    /**
     * Holds the binding plus the two observers added while this holder showed the playing row, so
     * the next bind can remove them.
     */
    inner class SongViewHolder(val binding: ItemSongBinding) : RecyclerView.ViewHolder(binding.root) {
        var colorObserver: Observer<Int>? = null
        var stateObserver: Observer<Int>? = null
    }

    // clickType 1 opens the song menu, any other value plays the song
    class SongClickListener(
        private val clickType: Int,
        private val position: Int,
        private val adapter: SongAdapter
    ) : View.OnClickListener {

        override fun onClick(view: View) {
            if (clickType != 1) {
                // For an out-of-range position, such as one from a list that has since shrunk,
                // every row is refreshed and playback starts at index 0.
                if (position >= 0 && position <= adapter.songs.size - 1) {
                    // The current song is published on the service before the playlist is set.
                    adapter.musicService?.currentSongLive?.value = adapter.songs[position]
                    adapter.musicService?.setPlaylist(adapter.songs, position, 1)
                } else {
                    adapter.notifyDataSetChanged()
                    adapter.musicService?.setPlaylist(adapter.songs, 0, 1)
                }
            } else {
                val fragment = MenuOptionsFragment()
                fragment.songAdapter = adapter
                // The position and song are stored on the service before the sheet is shown.
                adapter.musicService?.selectedMenuItem = SelectedMenuItem(position, adapter.songs[position])
                if (!fragment.isAdded)
                    fragment.show((adapter.context as FragmentActivity).supportFragmentManager, "BottomSheetFragment")
            }
        }
    }

    /**
     * Applies each emitted color to the song, artist and time text of one holder; it is added only
     * while that holder shows the playing row.
     */
    class TextColorObserver(private val holder: SongViewHolder) : Observer<Int> {

        override fun onChanged(color: Int) {
            holder.binding.textSongName.setTextColor(color)
            holder.binding.tvArtistName.setTextColor(color)
            holder.binding.tvSongTime.setTextColor(color)
        }
    }
}
