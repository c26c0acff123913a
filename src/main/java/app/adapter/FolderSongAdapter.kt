/*
 * Lists a folder's songs sorted by title, highlights the selected one and starts playback through
 * a MusicService. selectSong works out which row holds a given song and moves the highlight with
 * notifyItemChanged. onBindViewHolder then colours that row and, while the service's playback
 * state is 1, shows an animated bar there. Row taps hand the sorted list and position to the
 * service, the options button opens a bottom sheet, and the floating button starts shuffled play
 * from the first song. Every position refers to the list after the sort done in init.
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
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.peldevia.musicplayer.service.MusicService
import com.peldevia.musicplayer.views.fragments.MenuOptionsFragment
import app.model.ResourceIds
import app.model.SelectedMenuItem
import app.model.Song
import app.prefs.SharedPrefs
import app.ui.item.binding.ItemSongBinding
import media.best.audio.music.sound.musicplayer.R

class FolderSongAdapter(private val context: Context, private val musicService: MusicService?, songList: MutableList<Song>, private val fab: FloatingActionButton) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    var songs: MutableList<Song> = songList
    /**
     * -1 means no row is highlighted.
     */
    var selectedPosition = -1
    /**
     * Id of the song last bound at selectedPosition; selectSong compares against it to skip a
     * refresh that would change nothing.
     */
    private var playingSongId = 0

    init {
        // sortWith reorders the passed-in list in place, case-insensitively by title, so "beta",
        // "Alpha" becomes "Alpha", "beta" for the caller as well.
        songs.sortWith(SongComparator(String.CASE_INSENSITIVE_ORDER))
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val songBinding = DataBindingUtil.inflate<ItemSongBinding>(LayoutInflater.from(context), R.layout.item_song, parent, false)
        return SongViewHolder(songBinding)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val songHolder = holder as SongViewHolder
        // The observer this holder added when it last showed the selected row is dropped first.
        songHolder.stateObserver?.let { musicService?.playbackStateLive?.removeObserver(it) }
        songHolder.stateObserver = null
        songHolder.binding.textSongName.text = songs[position].title
        songHolder.binding.song = songs[position]
        if (position == selectedPosition) {
            playingSongId = songs[position].id
            // The highlight colour is read from the preferences on each bind, so a new colour
            // appears once the row is rebound.
            songHolder.binding.textSongName.setTextColor(SharedPrefs.defaultColor.value as Int)
            songHolder.binding.tvArtistName.setTextColor(SharedPrefs.defaultColor.value as Int)
            songHolder.binding.tvSongTime.setTextColor(SharedPrefs.defaultColor.value as Int)
            // The holder keeps the observer it registers until it is bound again. The position
            // check inside keeps a recycled holder from showing the playing bars on a row that is
            // not selected.
            musicService?.playbackStateLive?.observe((context as LifecycleOwner), object: Observer<Int>{
                override fun onChanged(o: Int) {
                    // Any state value other than 1 hides the bars.
                    if (o == 1 && songHolder.adapterPosition == selectedPosition) {
                        Glide.with(context).load(R.drawable.eq).into(songHolder.binding.musicBar)
                        songHolder.binding.musicBar.visibility = View.VISIBLE
                    } else {
                        songHolder.binding.musicBar.visibility = View.GONE
                    }
                }

            }.also { songHolder.stateObserver = it })
        } else {
            // Non-selected rows reset the bar and the colours because the holder may have shown
            // the highlighted row before.
            songHolder.binding.musicBar.visibility = View.GONE
            songHolder.binding.textSongName.setTextColor(ContextCompat.getColor(context, R.color.white))
            songHolder.binding.tvArtistName.setTextColor(ContextCompat.getColor(context, R.color.white_65))
            songHolder.binding.tvSongTime.setTextColor(ContextCompat.getColor(context, R.color.white_65))
        }
        songHolder.binding.imageSong.setClipToOutline(true)
        val imageUri = ContentUris.withAppendedId(Uri.parse("content://media/external/audio/albumart"), songs[position].albumId.toLong())
        Glide.with(context).asBitmap().load(imageUri).placeholder(ResourceIds.placeholderResId).centerCrop().into(songHolder.binding.imageSong)

        // Listeners are recreated on each bind with this position; action 0 plays the row and
        // action 1 opens its menu.
        songHolder.binding.root.setOnClickListener(SongClickListener(0, position, this))
        songHolder.binding.imgOptions.setOnClickListener(SongClickListener(1, position, this))
    }

    override fun getItemCount(): Int {
        return songs.size
    }

    fun selectSong(selected: Song) {
        // Setting genres and then trying status 0 and status 1 lets indexOf match an entry whose
        // equality may depend on these fields. They are set on a copy, so the song passed in is
        // left as it was.
        val song = selected.copy()
        song.genres = "<known>"
        var index: Int = songs.indexOf(song)
        if (index < 0) {
            song.status = 0
            index = songs.indexOf(song)
            if (index < 0) {
                song.status = 1
                index = songs.indexOf(song)
            }
        }
        // The highlight is left alone only when the lookup lands on the selected row and the id
        // bound there is this song's. The id-only search below runs after this test.
        if (selectedPosition != index || song.id != playingSongId) {
            if (index == -1)
                // This fallback runs when none of the three lookups matched, and it takes the
                // first row with the same id.
                for (i in songs.indices)
                    if (song.id == songs[i].id) {
                        index = i
                        break
                    }
            // Example: if row 5 was highlighted and the song is at row 3, row 5 is rebound with
            // plain colours and row 3 with the highlight.
            val previousSelectedPosition: Int = selectedPosition
            if (previousSelectedPosition != -1) {
                selectedPosition = -1
                notifyItemChanged(previousSelectedPosition)
            }
            selectedPosition = index
            notifyItemChanged(index)
        }
    }

    inner class SongViewHolder(itemBinding: ItemSongBinding) : RecyclerView.ViewHolder(itemBinding.root) {
        val binding: ItemSongBinding
        /**
         * Holds the playback-state observer this holder registered, so the next bind can remove it
         * before adding another.
         */
        var stateObserver: Observer<Int>? = null

        init {
            this.binding = itemBinding
            // Each new holder sets the button's listener again and replaces the previous one;
            // every copy reads songs at click time, so they all behave alike.
            fab.setOnClickListener(object: View.OnClickListener{
                override fun onClick(v: View?) {
                    if (songs.isNotEmpty()) {
                        musicService?.currentSongLive?.value = songs[0]
                        // The first song becomes current and the whole list is handed over from
                        // index 0 with that song's folder, then shuffle is switched on.
                        musicService?.setPlaylist(songs, 0, songs[0].containingFolder)
                        musicService?.player?.shuffleModeEnabled = true
                        Toast.makeText(context, "Shuffle On", Toast.LENGTH_SHORT).show()
                    }
                }

            })

        }
    }

    class SongClickListener(private val action: Int, private val position: Int, private val adapter: FolderSongAdapter) : View.OnClickListener {
        override fun onClick(v: View) {
            when (action) {
                0 -> {
                    adapter.musicService?.currentSongLive?.setValue(adapter.songs[position])
                    adapter.musicService?.setPlaylist(adapter.songs, position, adapter.songs[position].containingFolder)
                }

                1 -> {
                    val menuOptionsFragment = MenuOptionsFragment()
                    // SelectedMenuItem pairs the row position with its song and is stored on the
                    // service before the sheet is shown.
                    adapter.musicService?.selectedMenuItem = SelectedMenuItem(position, adapter.songs[position])
                    if (!menuOptionsFragment.isAdded)
                        menuOptionsFragment.show((adapter.context as FragmentActivity).supportFragmentManager, "BottomSheetFragment")
                }

                else -> throw NullPointerException()
            }
        }

    }

    class SongComparator<T>(private val comparator: Comparator<String>) : Comparator<T> {
        override fun compare(o1: T, o2: T): Int {
            // Both items are cast to Song, so any other type throws ClassCastException; only the
            // titles decide the order.
            return comparator.compare((o1 as Song).title, (o2 as Song).title)
        }
    }
}
