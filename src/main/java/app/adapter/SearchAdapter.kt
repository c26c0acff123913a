/*
 * Displays mixed search results in one RecyclerView and picks a row layout by each item's runtime
 * type. Albums, artists and songs get their own bound layouts, and any other object is shown as a
 * header through its toString. getItemViewType maps each type to a code from 0 to 3, and both
 * onCreateViewHolder and onBindViewHolder switch on that code, so all three must keep the same
 * mapping. Tapping an album or artist opens its detail screen by id. Tapping a song plays it alone
 * through the running music service and closes the search screen.
 */
package app.adapter

import android.content.ContentUris
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import app.core.ViewIds
import app.ui.item.binding.AlbumSearchBindingImpl
import app.ui.item.binding.ArtistRowBindingBase
import app.ui.item.binding.ItemSongBinding
import app.model.Album
import app.model.Artist
import app.model.ResourceIds
import app.model.Song
import com.peldevia.musicplayer.service.MusicService
import com.peldevia.musicplayer.views.activitys.AlbumDetailActivity
import com.peldevia.musicplayer.views.activitys.ArtistDetailActivity
import com.peldevia.musicplayer.views.activitys.SearchActivity
import media.best.audio.music.sound.musicplayer.R

/**
 * A null list is treated as empty, so the adapter then shows no rows.
 */
class SearchAdapter(private val context: Context, items2: List<Any>?) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var items: List<Any> = listOf()

    init {
        if (items2 != null) {
            items = items2
        }
    }


    internal inner class AlbumHolder(val binding: AlbumSearchBindingImpl) : RecyclerView.ViewHolder(binding.root)

    inner class ArtistHolder(val binding: ArtistRowBindingBase) : RecyclerView.ViewHolder(binding.root)

    internal inner class HeaderHolder(val view: View) : RecyclerView.ViewHolder(view)

    inner class SongHolder(val binding: ItemSongBinding) : RecyclerView.ViewHolder(binding.root)


    /**
     * The codes are 1 for album, 2 for artist, 3 for song and 0 for anything else, such as a
     * header label.
     */
    override fun getItemViewType(position: Int): Int {
        return when (items[position]) {
            is Album -> 1
            is Artist -> 2
            is Song -> 3
            else -> 0
        }

    }



    /**
     * Code 3 falls into the else branch, so any unknown code also gets the song layout.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        when(viewType) {

            0 -> {

                val view: View = LayoutInflater.from(context).inflate(R.layout.item_search_header, parent, false)
                return HeaderHolder(view)
            }
            1 -> {

                val binding2: AlbumSearchBindingImpl = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.item_search_album, parent, false)
                return AlbumHolder(binding2)
            }

            2 -> {

                val binding2: ArtistRowBindingBase = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.item_artist, parent, false)
                return ArtistHolder(binding2)
            }

            else -> {

                val binding2: ItemSongBinding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.item_song, parent, false)
                return SongHolder(binding2)
            }
        }

    }


    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The type is recomputed from the item instead of taken from the holder. The casts below
        // rely on the item at this position keeping the type it had when the holder was created.
        when(getItemViewType(position)) {

            0 -> {

                // The header layout must contain a TextView with the id ViewIds.header.
                val header: TextView = (holder as HeaderHolder).view.findViewById(ViewIds.header)
                header.text = items[position].toString()
            }
            1 -> {

                val holder2: AlbumHolder = holder as AlbumHolder
                val item: Album = items[position] as Album

                holder2.binding.setAlbum(items[position] as Album)
                holder2.binding.root.findViewById<ImageView>(ViewIds.img_album_search).clipToOutline = true

                // Cover art is looked up by the albumId of the album's first song.
                val id = item.getFirstSong().albumId

                val url = ContentUris
                    .withAppendedId(Uri.parse("content://media/external/audio/albumart"), id.toLong())

                val request = Glide.with(context).asBitmap()
                request.load(url)
                    .placeholder(R.drawable.album)
                    .centerCrop()
                    .into(holder.binding.root.findViewById<ImageView>(ViewIds.img_album_search))

                // Passes the album's albumId under the "albumId" extra to AlbumDetailActivity.
                holder.binding.root.setOnClickListener {
                    val intent = Intent(context, AlbumDetailActivity::class.java)
                    intent.putExtra("albumId", item.albumId)
                    context.startActivity(intent)
                }
            }
            2 -> {

                val holder2: ArtistHolder = holder as ArtistHolder
                val item: Artist = items[position] as Artist

                holder2.binding.setArtist(item)
                holder2.binding.imgArtist.clipToOutline = true


                // The artist picture is the album art of the artist's first song, with the ar
                // drawable as placeholder.
                val id = item.getFirstSong().albumId

                val url = ContentUris
                    .withAppendedId(Uri.parse("content://media/external/audio/albumart"), id.toLong())

                val request = Glide.with(context).asBitmap()
                request.load(url)
                    .placeholder(R.drawable.ar)
                    .centerCrop()
                    .into(holder.binding.imgArtist)

                // Passes the artist's artistId under the "artistId" extra to ArtistDetailActivity.
                holder2.binding.root.setOnClickListener {

                    val intent = Intent(context, ArtistDetailActivity::class.java)
                    intent.putExtra("artistId", item.artistId)
                    context.startActivity(intent)

                }


            }

            3 -> {

                val item: Song = items[position] as Song
                val holder2: SongHolder = holder as SongHolder

                holder2.binding.song = item
                holder2.binding.textSongName.text = item.title
                holder2.binding.imageSong.clipToOutline = true

                val songImg = ContentUris
                    .withAppendedId(Uri.parse("content://media/external/audio/albumart"),
                        item.albumId.toLong())


                val request = Glide.with(context).asBitmap()
                request.load(songImg)
                    .placeholder(ResourceIds.placeholderResId).centerCrop().into(holder2.binding.imageSong)

                // Replaces the service's queue with only this song, builds and prepares a new
                // media source, and starts playback at once.
                holder2.binding.root.setOnClickListener {

                    // Uses the service's static instance; if none is running, nothing plays but
                    // the search screen still closes.
                    val musicService: MusicService? = MusicService.instance

                    if (musicService != null) {
                        musicService.mediaSource = null
                        musicService.songs = mutableListOf(item)
                        val mediaSource = musicService.buildMediaSource(item.uri, item.id)
                        musicService.player.prepare(mediaSource)
                        musicService.player.playWhenReady = true
                    }

                    // The context given to this adapter must be the SearchActivity, or the cast
                    // throws on tap.
                    val act: SearchActivity = context as SearchActivity
                    act.finish()

                }


            }

        }

    }


    override fun getItemCount(): Int {
        return items.size
    }


}
