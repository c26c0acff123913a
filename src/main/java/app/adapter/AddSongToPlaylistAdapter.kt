/*
 * Shows songs as checkable rows and records which ones the user ticks. Each holder's checkbox
 * listener adds or removes both the row position and the song id, which keeps the two public lists
 * in step. onBindViewHolder reads the position list back, so recycled rows show the right tick.
 * Album art comes from the media store album-art URI for each song and is loaded through Glide.
 */
package app.adapter

import android.content.ContentUris
import android.content.Context
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import app.model.ResourceIds
import app.model.Song
import app.ui.item.binding.SongRowBindingBase
import media.best.audio.music.sound.musicplayer.R

class AddSongToPlaylistAdapter(private val context: Context, private val songs: List<Song>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    val selectedSongIds: MutableList<Int> = ArrayList()
    val selectedPositions: MutableList<Int> = ArrayList<Int>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(context)
        val itemBinding: SongRowBindingBase = DataBindingUtil.inflate(inflater, R.layout.item_add_song_to_playlist, parent, false)
        return PlaylistViewHolder(itemBinding)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val viewHolder: PlaylistViewHolder = holder as PlaylistViewHolder
        // Set on every bind because a recycled holder would otherwise keep the tick of the row it
        // showed before.
        viewHolder.binding.checkBox.isChecked = selectedPositions.contains(position)
        viewHolder.binding.titleText.text = songs[position].title
        viewHolder.binding.artistText.text = songs[position].artistName
        viewHolder.binding.durationText.text = songs[position].getFormattedDuration()
        viewHolder.binding.image.setClipToOutline(true)
        val imageUri = ContentUris.withAppendedId(Uri.parse("content://media/external/audio/albumart"), songs[position].albumId.toLong())
        Glide.with(context).asBitmap().load(imageUri).placeholder(ResourceIds.placeholderResId).centerCrop().into(viewHolder.binding.image)
    }

    override fun getItemCount(): Int {
        return songs.size
    }

    inner class PlaylistViewHolder(itemBinding: SongRowBindingBase) : RecyclerView.ViewHolder(itemBinding.root) {
        val binding: SongRowBindingBase

        init {
            binding = itemBinding
            binding.checkBox.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    if ((v as CheckBox).isChecked) {
                        // adapterPosition is read at click time, so the listener set once in init
                        // follows whichever row the holder now shows.
                        selectedPositions.add(adapterPosition)
                        selectedSongIds.add(songs[adapterPosition].id)
                    } else {
                        // On a MutableList<Int>, remove takes a value rather than an index, so the
                        // entry equal to this position or id is dropped.
                        selectedPositions.remove(adapterPosition)
                        selectedSongIds.remove(songs[adapterPosition].id)
                    }
                }
            })
        }
    }
}
