/*
 * Shows the play queue as a reorderable list and keeps it in step with the music service. Rows are
 * bound from songs. The row at selectedPosition is tinted with the saved default color and shows
 * an animated bar driven by an observer of the service's playback state, which each holder keeps
 * in stateObserver so a later bind can remove it. Drags pass through onCheckCanStartDrag,
 * onMoveItem and onItemDragFinished: each move is applied to songs and, when the sizes agree, to
 * the service's media source. The finished drag then recomputes selectedPosition from the current
 * song, and the delete button edits both lists the same way before refreshing every row.
 */
package app.adapter

import android.content.ContentUris
import android.content.Context
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import app.core.ViewIds
import app.model.ResourceIds
import app.model.Song
import app.prefs.SharedPrefs
import com.bumptech.glide.Glide
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.h6ah4i.android.widget.advrecyclerview.draggable.DraggableItemAdapter
import com.h6ah4i.android.widget.advrecyclerview.draggable.ItemDraggableRange
import com.h6ah4i.android.widget.advrecyclerview.utils.AbstractDraggableItemViewHolder
import com.peldevia.musicplayer.service.MusicService
import media.best.audio.music.sound.musicplayer.R

class EnqueueSongsAdapter(
    val context: Context,
    var musicService: MusicService?
) : RecyclerView.Adapter<RecyclerView.ViewHolder>(), DraggableItemAdapter<EnqueueSongsAdapter.EnqueueViewHolder> {

    /**
     * Queue in display order; drags and deletes change it in place, and it must stay index-aligned
     * with the service's media source whenever both have the same size.
     */
    var songs: MutableList<Song> = mutableListOf()
    /**
     * Index of the highlighted row; -1 highlights nothing, which is also what indexOf yields when
     * the current song is absent from the list.
     */
    var selectedPosition = -1

    init {
        // Row IDs come from getItemId, so the list can match rows by song across the full
        // refreshes this adapter triggers.
        setHasStableIds(true)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return EnqueueViewHolder(LayoutInflater.from(context).inflate(R.layout.item_enqueue_songs, parent, false))
    }

    override fun getItemCount(): Int = songs.size

    /**
     * The stable ID is the song's id, so a song queued twice would give two rows the same ID.
     */
    override fun getItemId(position: Int): Long = songs[position].id.toLong()

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val vh = holder as EnqueueViewHolder
        // The observer this holder added when it last showed the selected row is dropped first.
        vh.stateObserver?.let { musicService?.playbackStateLive?.removeObserver(it) }
        vh.stateObserver = null

        vh.binding.findViewById<TextView>(ViewIds.text_song_name).text = songs[position].title
        vh.binding.findViewById<TextView>(ViewIds.tvArtist).text = songs[position].artistName
        vh.binding.findViewById<TextView>(ViewIds.tvDuration).text = songs[position].getFormattedDuration()

        // Both branches set colors and the bar's visibility because holders are recycled; without
        // the else branch, a reused holder would keep the highlight of the row it showed before.
        if (position == selectedPosition) {
            // defaultColor.value must be a non-null Int here, or the cast throws.
            vh.binding.findViewById<TextView>(ViewIds.text_song_name).setTextColor(SharedPrefs.defaultColor.value as Int)
            vh.binding.findViewById<TextView>(ViewIds.tvArtist).setTextColor(SharedPrefs.defaultColor.value as Int)
            vh.binding.findViewById<TextView>(ViewIds.tvDuration).setTextColor(SharedPrefs.defaultColor.value as Int)

            // The bar shows while the state is 1 and this holder still holds the selected row
            musicService?.playbackStateLive?.observe(context as LifecycleOwner, Observer<Int> { state ->
                if (state == 1 && vh.adapterPosition == selectedPosition) {

                    // Reached on each playback-state update while this row is selected, so the
                    // drawable is loaded again each time; context must be a LifecycleOwner or the
                    // cast in the observe call throws, and the observer's lifetime is bound to it.
                    Glide.with(context)
                        .load(R.drawable.eq)
                        .into(vh.binding.findViewById<ImageView>(ViewIds.music_bar))
                    vh.binding.findViewById<ImageView>(ViewIds.music_bar).visibility = View.VISIBLE
                } else
                    vh.binding.findViewById<ImageView>(ViewIds.music_bar).visibility = View.GONE
            }.also { vh.stateObserver = it })
        } else {
            vh.binding.findViewById<ImageView>(ViewIds.music_bar).visibility = View.GONE
            vh.binding.findViewById<TextView>(ViewIds.text_song_name).setTextColor(
                ContextCompat.getColor(context, R.color.white)
            )
            vh.binding.findViewById<TextView>(ViewIds.tvArtist).setTextColor(
                ContextCompat.getColor(context, R.color.white_65)
            )
            vh.binding.findViewById<TextView>(ViewIds.tvDuration).setTextColor(
                ContextCompat.getColor(context, R.color.white_65)
            )
        }

        // Clips the cover to the outline of its background.
        vh.binding.findViewById<ImageView>(ViewIds.img_enqueue_songs).clipToOutline = true

        // Appends albumId to the album-art content path, so albumId 42 gives a URI ending in
        // /albumart/42.
        val albumArtUri = ContentUris.withAppendedId(
            Uri.parse("content://media/external/audio/albumart"),
            songs[position].albumId.toLong()
        )
        // Loaded as a bitmap and center-cropped, with the placeholder shown while the art loads.
        val albumArtRequest = Glide.with(context).asBitmap()
        albumArtRequest.load(albumArtUri)
        .placeholder(
            ResourceIds.placeholderResId
        )
            .centerCrop().into(
                vh.binding.findViewById<ImageView>(ViewIds.img_enqueue_songs)
            )

        // The listener uses the position this holder was bound with; it sets the current song
        // first, then hands the whole queue and that index to setPlaylist.
        vh.binding.findViewById<ImageView>(ViewIds.play_enqueue_song).setOnClickListener {
            musicService?.currentSongLive?.value = songs[position]
            musicService?.setPlaylist(
                songs,
                position,
                5
            )
        }
    }

    // A drag starts only from a touch inside the drag handle
    override fun onCheckCanStartDrag(holder: EnqueueViewHolder, position: Int, x: Int, y: Int): Boolean {
        val dragHandle =
            holder.binding.findViewById<ImageButton>(ViewIds.drag_handle)
        // x and y are compared with the handle's bounds taken from its left and top edges, which
        // are measured in its parent; for example, left 300 and width 48 accept x from 300 through
        // 347.
        val width = dragHandle.getWidth()
        val height = dragHandle.getHeight()
        val clientX = dragHandle.getLeft()
        val clientY = dragHandle.getTop()

        val isInDragHandle = x >= clientX
                && x < clientX + width
                && y >= clientY
                && y < clientY + height

        return isInDragHandle
    }

    /**
     * Removes and then reinserts, so [A,B,C,D] moved from 0 to 2 becomes [B,C,A,D]; the moved song
     * gets status 1, which the retry in onItemDragFinished mirrors by setting status 1 on its
     * copy.
     */
    override fun onMoveItem(fromPosition: Int, toPosition: Int) {
        val moveSong = songs.removeAt(fromPosition)
        moveSong.status = 1
        songs.add(toPosition, moveSong)
        val size = songs.size
        // The media source is moved only when its size equals the list size, which keeps both
        // in the same index order.
        if (musicService != null && musicService?.mediaSource != null && size == musicService?.mediaSource?.size) {
            // If this throws, songs has already been reordered while the media source keeps its
            // old order; only a toast reports it.
            try {
                musicService?.mediaSource?.moveMediaSource(fromPosition, toPosition)
            } catch (e: Exception) {
                Toast.makeText(context, "Error!", Toast.LENGTH_SHORT).show()
            }
        }
    }

    override fun onItemDragStarted(position: Int) {
        // A full refresh at drag start rebinds every row, which also re-registers the highlight
        // observer for the selected one.
        notifyDataSetChanged()
    }

    /**
     * Holds the inflated row in binding and wires the delete button once, at creation, reading
     * adapterPosition when the button is clicked.
     */
    inner class EnqueueViewHolder(v: View) : AbstractDraggableItemViewHolder(v) {
        val binding: View = v
        /**
         * Observer registered by the last bind of the selected row, kept so the next bind can
         * remove it; null when there is none.
         */
        var stateObserver: Observer<Int>? = null

        init {
            binding.findViewById<ImageButton>(ViewIds.del_song).setOnClickListener {
                // Deleting needs at least two songs and a position inside the list; a one-song
                // queue, or a holder already detached (adapterPosition -1), only shows a toast.
                if (songs.size > 1 && adapterPosition >= 0 && adapterPosition <= songs.size - 1) {
                    val mediaItemCount = songs.size
                    val concatenatingMediaSource = musicService?.mediaSource
                    val isServiceAvailableAndMediaSourceNonNull =
                        musicService != null && concatenatingMediaSource != null
                    // When the list and the media source hold the same number of items, the same
                    // index is removed from both so they stay aligned.
                    if (isServiceAvailableAndMediaSourceNonNull
                        && mediaItemCount == musicService?.mediaSource?.size
                    ) {
                        try {
                            songs.removeAt(adapterPosition)
                            musicService?.mediaSource?.removeMediaSource(adapterPosition)
                        } catch (e: Exception) {
                            Toast.makeText(context, "Try Later", Toast.LENGTH_SHORT).show()
                        }
                    } else {
                        // Otherwise the sizes differ, for example 4 songs against 6 sources; the
                        // mismatch is logged, only the list is changed, and this path never
                        // removes the playing song.
                        FirebaseCrashlytics.getInstance().log("enqueueSongsList--" + songs.size + "--adapterPosition" + adapterPosition)
                        val currentPlayingSong = musicService?.currentSongLive?.value
                        if (adapterPosition > -1 && adapterPosition <= songs.size - 1) {
                            if (currentPlayingSong != null && songs[adapterPosition].id == currentPlayingSong.id) {
                                Toast.makeText(context, "Song is playing", Toast.LENGTH_SHORT).show()
                            } else {
                                try {
                                    songs.removeAt(adapterPosition)
                                } catch (e: Exception) {
                                    Toast.makeText(context, "error !", Toast.LENGTH_SHORT).show()
                                }
                            }
                        }
                    }
                    // Whichever branch ran, the highlight is recomputed from the current song and
                    // every row is rebound.
                    selectedPosition =
                        songs.indexOf(musicService?.currentSongLive?.value)
                    notifyDataSetChanged()
                } else {
                    Toast.makeText(
                        context,
                        "Sorry ! please try later !",
                        Toast.LENGTH_LONG
                    ).show()
                }
            }
        }
    }

    override fun onItemDragFinished(fromPosition: Int, toPosition: Int, result: Boolean) {
        // The lookups below work on a copy, and the fields set on it are never written back to
        // currentSongLive.
        val currentPlayingSong = musicService?.currentSongLive?.value?.copy()
        // If the current song is not found, a copy's status is set to 1 and the lookup is retried.
        var currentIndex = songs.indexOf(currentPlayingSong)
        // genres is changed after the first lookup, so only the retry compares against a copy with
        // replaced genres.
        currentPlayingSong?.genres = "<known>"
        if (currentIndex < 0) {
            currentPlayingSong?.status = 1
            currentIndex = songs.indexOf(currentPlayingSong)
        }
        // Stays -1 when neither lookup matches, leaving no row highlighted.
        selectedPosition = currentIndex
        notifyDataSetChanged()
    }

    /**
     * Every position is accepted as a drop target.
     */
    override fun onCheckCanDrop(draggingPosition: Int, dropPosition: Int): Boolean = true

    override fun onGetItemDraggableRange(
        holder: EnqueueViewHolder,
        position: Int
    ): ItemDraggableRange? {
        // No range of its own is set for the drag.
        return null
    }
}
