/*
 * Shows a genre's songs in a RecyclerView, sorted by title at construction, and starts playback
 * through the MusicService. Binding colors the row at playingPosition and hangs an observer on the
 * service's playback state to show an animated bar there, while updatePlayingSong moves that
 * position and refreshes the old and new rows. Row and options taps go to SongClickListener, whose
 * type code picks between starting the playlist and opening the options sheet. Every view holder
 * also installs the shared shuffle button listener, and the context must be both a LifecycleOwner
 * and a FragmentActivity for the casts used here.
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
import com.bumptech.glide.request.transition.DrawableCrossFadeFactory
import app.model.ResourceIds
import app.model.SelectedMenuItem
import app.model.Song
import app.prefs.SharedPrefs
import app.ui.item.binding.ItemSongBinding
import com.bumptech.glide.Glide
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.peldevia.musicplayer.service.MusicService
import com.peldevia.musicplayer.views.fragments.MenuOptionsFragment
import media.best.audio.music.sound.musicplayer.R

class GenresSongAdapter(
    val context: Context,
    var musicService: MusicService?,
    var songList: MutableList<Song>,
    val shuffleButton: FloatingActionButton
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * -1 means no row is highlighted; only updatePlayingSong changes it.
     */
    var playingPosition: Int = -1

    init {
        DrawableCrossFadeFactory.Builder(300).setCrossFadeEnabled(true).build()
        // songs are listed by title, ignoring case
        val comparator = String.CASE_INSENSITIVE_ORDER
        // sortWith reorders the passed list object itself, so the caller's list is reordered too,
        // and every position used by the click listeners and the service refers to this sorted
        // order.
        songList.sortWith(SongTitleComparator<Song>(comparator))
    }


    override fun getItemCount(): Int {
        return songList.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val layoutInflater = LayoutInflater.from(context)
        // attachToParent is false because the RecyclerView attaches the row view itself.
        val binding = DataBindingUtil.inflate<ItemSongBinding>(layoutInflater, R.layout.item_song, parent, false)
        return SongViewHolder(binding)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because onCreateViewHolder only ever creates SongViewHolder.
        holder as SongViewHolder
        // The observer this holder added when it last showed the playing row is dropped first.
        holder.stateObserver?.let { musicService?.playbackStateLive?.removeObserver(it) }
        holder.stateObserver = null
        holder.binding.textSongName.text = songList[position].title
        holder.binding.song = songList[position]
        if (position == playingPosition) {
            // The preference value must be a non-null Int here, or the cast throws.
            holder.binding.textSongName.setTextColor(SharedPrefs.defaultColor.value as Int)
            holder.binding.tvArtistName.setTextColor(SharedPrefs.defaultColor.value as Int)
            holder.binding.tvSongTime.setTextColor(SharedPrefs.defaultColor.value as Int)
            // The holder keeps the observer it adds, tied to the context as LifecycleOwner, until
            // it is bound again; the adapter-position check inside keeps a recycled holder from
            // showing the bar for another row.
            musicService?.playbackStateLive?.observe(context as LifecycleOwner, Observer<Int> { state ->
                if (state != null && state == 1 && holder.adapterPosition == playingPosition) {
                    Glide.with(context).load(R.drawable.eq).into(holder.binding.musicBar)
                    holder.binding.musicBar.visibility = View.VISIBLE
                } else {
                    holder.binding.musicBar.visibility = View.GONE
                }
            }.also { holder.stateObserver = it })
        } else {
            // The bar is hidden explicitly because a recycled holder may still show it from an
            // earlier playing row.
            holder.binding.musicBar.visibility = View.GONE
            holder.binding.textSongName.setTextColor(ContextCompat.getColor(context, R.color.white))
            holder.binding.tvArtistName.setTextColor(ContextCompat.getColor(context, R.color.white_65))
            holder.binding.tvSongTime.setTextColor(ContextCompat.getColor(context, R.color.white_65))
        }
        holder.binding.imageSong.clipToOutline = true
        val sArtworkUri = Uri.parse("content://media/external/audio/albumart")
        val albumArtUri = ContentUris.withAppendedId(sArtworkUri, songList[position].albumId.toLong())
        Glide.with(context).asBitmap().load(albumArtUri).placeholder(ResourceIds.placeholderResId)
            .centerCrop().into(holder.binding.imageSong)
        // The listener captures the position at bind time; type 0 plays the song.
        holder.binding.root.setOnClickListener(
            SongClickListener(
                0,
                position,
                this
            )
        )
        // Type 1 opens the options sheet for this row.
        holder.binding.imgOptions.setOnClickListener(
            SongClickListener(
                1,
                position,
                this
            )
        )
    }

    inner class SongViewHolder(val binding: ItemSongBinding) : RecyclerView.ViewHolder(binding.root) {
        var stateObserver: Observer<Int>? = null

        init {
            // Each new holder sets the listener on the same button again, so the last one set
            // wins; each version reads the adapter's current songList, so they all act alike.
            shuffleButton.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    if (songList.isNotEmpty()) {
                        // The current song is set before setPlaylist, and shuffle is switched on
                        // only after the playlist starting at index 0 is in place.
                        musicService?.currentSongLive?.value = songList[0]
                        musicService?.setPlaylist(songList, 0, songList[0].genres)
                        musicService?.player?.shuffleModeEnabled = true
                        Toast.makeText(
                            context,
                            "Shuffle On",
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                }
            })
        }

    }


    class SongClickListener(
        private val type: Int,
        private val position: Int,
        private val adapter: GenresSongAdapter
    ) : View.OnClickListener {
        override fun onClick(v: View?) {
            when (type) {
                0 -> {
                    // On an empty list the range 0..-1 is empty, so a tap does nothing; a stale
                    // position past the end is ignored the same way.
                    if (position in 0..adapter.songList.size - 1) {
                        adapter.musicService?.currentSongLive?.value = adapter.songList[position]
                        adapter.musicService?.setPlaylist(
                            adapter.songList,
                            position,
                            adapter.songList[position].genres
                        )
                    }
                }
                1 -> {
                    val bottomSheet = MenuOptionsFragment()
                    // The chosen row is stored on the service before the sheet is shown.
                    adapter.musicService?.selectedMenuItem =
                        SelectedMenuItem(position, adapter.songList[position])
                    if (!bottomSheet.isAdded)
                        bottomSheet.show((adapter.context as FragmentActivity).supportFragmentManager, "BottomSheetFragment")
                }
                else -> throw NullPointerException()
            }
        }
    }

    /**
     * Moves the highlight to the row whose id matches currentSong; the list is scanned in full, so
     * each call costs one pass over songList.
     */
    fun updatePlayingSong(currentSong: Song) {
        var currentSongIndex: Int? = null
        songList.forEach {
            if (it.id == currentSong.id) currentSongIndex = songList.indexOf(it)
        }
        // Each match overwrites the index, so with duplicate ids the last one found is kept, and no
        // match leaves null.
        if (playingPosition != currentSongIndex) {
            // Example: with playingPosition 3 and the match at 7, row 3 is reset to -1 and
            // refreshed, then 7 is set and refreshed; with no match, row 3 is cleared and
            // playingPosition stays -1.
            val highlight = playingPosition
            if (highlight != -1) {
                playingPosition = -1
                notifyItemChanged(highlight)
            }
            currentSongIndex?.let {
                playingPosition = it
                notifyItemChanged(it)
            }
        }
    }

    /**
     * Both arguments are cast to Song, so this comparator throws ClassCastException on lists of
     * any other type.
     */
    class SongTitleComparator<T>(private val comparator: Comparator<String>) :
        Comparator<T> {
        override fun compare(o1: T, o2: T): Int {
            return comparator.compare((o1 as Song).title, (o2 as Song).title)
        }
    }

}
