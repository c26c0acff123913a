/*
 * Lists albums and opens a detail screen when one is tapped. Each row gets its album through data
 * binding, and its cover comes from the media store album-art URI via Glide with a drawable
 * placeholder. A tap records the detail type and album id on the hosting MainActivity, then starts
 * AlbumDetailActivity with a scene transition. The constructor observes the view model's service
 * LiveData and keeps the latest MusicService. The context must be a MainActivity that is also the
 * lifecycle owner, or the casts throw ClassCastException.
 */
package app.adapter

import android.app.Activity
import android.app.ActivityOptions
import android.content.ContentUris
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.peldevia.musicplayer.service.MusicService
import com.peldevia.musicplayer.views.activitys.AlbumDetailActivity
import com.peldevia.musicplayer.views.activitys.MainActivity
import app.model.Album
import app.ui.item.binding.AlbumRowBindingBase
import app.viewmodel.MainViewModel
import media.best.audio.music.sound.musicplayer.R

class AlbumAdapter(private val context: Context, mainModel: MainViewModel, albumList: List<Album>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    var albums: List<Album> = albumList
    /**
     * Null until the service LiveData first delivers a value, and set back to null whenever it
     * delivers null.
     */
    private var musicService: MusicService? = null
    override fun getItemCount(): Int {
        return albums.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val albumBinding = DataBindingUtil.inflate<AlbumRowBindingBase>(LayoutInflater.from(context), R.layout.item_album, parent, false)
        return AlbumViewHolder(albumBinding)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val albumHolder = holder as AlbumViewHolder
        // The album object goes to the data-binding layout, which fills the row's views from its
        // fields.
        albumHolder.binding.setAlbum(albums[position])
        val imageUri = ContentUris.withAppendedId(Uri.parse("content://media/external/audio/albumart"), albums[position].albumId.toLong())
        Glide.with(context).asBitmap().load(imageUri).placeholder(R.drawable.album).centerCrop().into(albumHolder.binding.albumImage)
        // A fresh listener is attached on each bind, and it captures that bind's position for its
        // album lookup.
        albumHolder.binding.container.setOnClickListener(object: View.OnClickListener{
            override fun onClick(v: View?) {
                (context as MainActivity).detailType = "album"
                (context as MainActivity).detailId = albums[position].albumId.toString()
                val intent = Intent(context, AlbumDetailActivity::class.java)
                // The extra carries albumId in its own type, while detailId above holds its string
                // form.
                intent.putExtra("albumId", albums[position].albumId)
                (context as Activity).startActivity(intent, ActivityOptions.makeSceneTransitionAnimation(context as Activity).toBundle())
            }

        })
    }

    class AlbumViewHolder(itemBinding: AlbumRowBindingBase) : RecyclerView.ViewHolder(itemBinding.root) {
        val binding: AlbumRowBindingBase

        init {
            binding = itemBinding
        }
    }

    init {
        // LiveData delivers to this observer only while the activity is at least started, and it
        // drops the observer when the activity is destroyed.
        mainModel.serviceLiveData.observe((context as LifecycleOwner), object: Observer<MusicService?>{
            override fun onChanged(t: MusicService?) {
                musicService = t
            }

        })
    }
}
