/*
 * Shows an artist's songs in a RecyclerView and marks the row of the song that is playing.
 * selectSong finds that song's row and notifies the old and new selected rows. onBindViewHolder
 * then colours the selected row with the saved default colour and observes the service's playback
 * state to show an animated bar on it. Tapping a row, or the shuffle button, hands the whole list
 * to the music service as the playlist starting from that song. The options icon opens a bottom
 * sheet for the tapped song.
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
import com.bumptech.glide.Glide
import com.bumptech.glide.request.transition.DrawableCrossFadeFactory
import app.ui.item.binding.ItemSongBinding
import app.model.ResourceIds
import app.model.SelectedMenuItem
import app.model.Song
import app.prefs.SharedPrefs
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.peldevia.musicplayer.service.MusicService
import com.peldevia.musicplayer.views.fragments.MenuOptionsFragment
import media.best.audio.music.sound.musicplayer.R

/**
 * musicService may be null; rows still show, and taps then only skip the service calls.
 */
class ArtistSongAdapter
constructor(
    private val context: Context,
    private val musicService: MusicService?,
    var songs: List<Song>,
    val shuffleFab: FloatingActionButton
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {


    // Id of the song last bound as the selected row; selectSong compares it to skip selecting the
    // same song at the same row again.
    private var selectedSongId = 0
    // Adapter position of the selected row, or -1 when none is selected; onBindViewHolder compares
    // each bound position to it.
    private var selectedPosition = -1

    inner class SongViewHolder(val binding: ItemSongBinding) : RecyclerView.ViewHolder(binding.root) {
        /**
         * Playback-state observer registered while this holder showed the selected row, kept so
         * the next bind can remove it.
         */
        var stateObserver: Observer<Int>? = null

        init {
            // Every holder created reassigns the shared button's listener, and each version reads
            // the adapter's current songs. A tap therefore starts the first song in shuffle mode,
            // or does nothing on an empty list.
            shuffleFab.setOnClickListener {
                if (songs.isNotEmpty()) {
                    musicService?.currentSongLive?.value = songs[0]
                    musicService?.setPlaylist(songs.toMutableList(), 0, songs[0].artistId)
                    musicService?.player?.shuffleModeEnabled = true
                    Toast.makeText(context, context.getString(R.string.exo_controls_shuffle_on_description), Toast.LENGTH_SHORT).show()
                }
            }
        }

    }

    init {
        DrawableCrossFadeFactory.Builder(300).setCrossFadeEnabled(true).build()
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        //inflate a binding from the DataBindingUtil

        val binding2: ItemSongBinding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.item_song, parent, false)
        return SongViewHolder(binding2)
    }


    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

        // The cast holds because onCreateViewHolder only creates SongViewHolder.
        val binding2 = (holder as SongViewHolder).binding
        // The observer this holder added when it last showed the selected row is dropped first.
        holder.stateObserver?.let { musicService?.playbackStateLive?.removeObserver(it) }
        holder.stateObserver = null

        binding2.textSongName.text = songs[position].title

        binding2.song = songs[position]

        if (position == selectedPosition) {
            // Recorded here so selectSong can tell that this song is already shown as selected.
            selectedSongId = songs[position].id


            // The preference value is cast to Int, so it must hold an Int or the bind throws.
            binding2.textSongName.setTextColor(SharedPrefs.defaultColor.value as Int)
            binding2.tvArtistName.setTextColor(SharedPrefs.defaultColor.value as Int)
            binding2.tvSongTime.setTextColor(SharedPrefs.defaultColor.value as Int)

            // Re-checking adapterPosition inside the callback hides the bar once this holder has
            // been rebound to a different row. The holder keeps the observer until its next bind.
            musicService?.playbackStateLive?.observe(context as LifecycleOwner, Observer<Int> {

                // the animated bar shows only on the selected row while the playback state is 1
                if (it == 1 && holder.adapterPosition == selectedPosition) {

                    Glide.with(context).load(R.drawable.eq)
                        .into(binding2.musicBar)
                    binding2.musicBar.visibility = View.VISIBLE

                } else binding2.musicBar.visibility = View.GONE

            }.also { holder.stateObserver = it })


        } else {

            // Non-selected rows restore the white colours and hide the bar, since a recycled
            // holder may still carry the selected styling.
            binding2.textSongName.setTextColor(ContextCompat.getColor(context, R.color.white))
            binding2.tvArtistName.setTextColor(ContextCompat.getColor(context, R.color.white_65))
            binding2.tvSongTime.setTextColor(ContextCompat.getColor(context, R.color.white_65))

            binding2.musicBar.visibility = View.GONE
        }

        binding2.imageSong.clipToOutline = true

        // Album art is read from the media store's albumart URI with the song's albumId appended,
        // so albumId 42 gives .../albumart/42; Glide shows the placeholder until it loads.
        val songImg = ContentUris
            .withAppendedId(Uri.parse("content://media/external/audio/albumart"), songs[position].albumId.toLong())


        val request = Glide.with(context).asBitmap()
        request.load(songImg)
            .placeholder(ResourceIds.placeholderResId).centerCrop().into(binding2.imageSong)


        // The listener keeps the position from bind time; the range check stops a position outside
        // the current list from indexing songs. The whole list becomes the playlist, starting at
        // that index and tagged with the song's artistId.
        binding2.root.setOnClickListener {

            if (position >= 0 && position <= songs.size - 1) {
                musicService?.currentSongLive?.value = songs[position]
                musicService?.setPlaylist(songs.toMutableList(), position, songs[position].artistId)
            }

        }

        binding2.imgOptions.setOnClickListener {
            val bottomSheetFragment = MenuOptionsFragment()
            // The service holds the tapped position and song for the bottom sheet. The context
            // must be a FragmentActivity for the show call below.
            musicService?.selectedMenuItem = SelectedMenuItem(position, songs[position])
            if (bottomSheetFragment.isAdded) return@setOnClickListener
            bottomSheetFragment.show((context as FragmentActivity).supportFragmentManager, "BottomSheetFragment")
        }


    }

    override fun getItemCount(): Int {
        return songs.size
    }


    // Takes the song now playing, finds its row by equality and falls back to matching by id, then
    // redraws. For example, selecting a song at row 5 while row 3 is selected notifies rows 3 and
    // 5. When they rebind, row 3 draws as plain and row 5 as selected.
    fun selectSong(selected: Song) {


        // get the position of selected song
        val song = selected.copy()
        song.genres = "<known>"
        // indexOf uses equality, so status and genres are set first on a copy, leaving the
        // caller's song as it was, and the lookup is retried with status 0 and then 1 until one of
        // them matches.
        var position = songs.indexOf(song)
        if (position < 0) {
            song.status = 0
            position = songs.indexOf(song)
            if (position < 0) {
                song.status = 1
                position = songs.indexOf(song)
            }
        }

        // Nothing is redrawn when the same song is already selected at the same row.
        if (selectedPosition == position && song.id == selectedSongId)  return



        // if the list didn't contain that object, iterate through
        // the list and match the song by its id
        if (position == -1) {
            // This id scan runs only when every equality lookup failed, and the first row with
            // that id wins.
            for (i in songs.indices) {
                if (song.id == songs[i].id) {
                    position = i
                    break
                }
            }
        }


        if (selectedPosition != -1) {
            val previous: Int = selectedPosition
            selectedPosition = -1
            notifyItemChanged(previous)
        }
        selectedPosition = position
        notifyItemChanged(position)
    }


}
