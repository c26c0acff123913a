/*
 * Shows artists in a RecyclerView, binding each row to its artist and loading album art from the
 * artist's first song with Glide. Every row gets two ArtistClickListener objects that look up the
 * artist by bind-time position when clicked. A row click opens ArtistDetailActivity with a scene
 * transition, and the more button opens ArtistMoreDialog. The context must be a LifecycleOwner for
 * construction and a MainActivity for row clicks. musicService is filled in from the view model's
 * LiveData after construction.
 */
package app.adapter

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
import androidx.recyclerview.widget.RecyclerView
import app.dialog.ArtistMoreDialog
import app.model.Artist
import app.ui.item.binding.ArtistRowBindingBase
import app.viewmodel.MainViewModel
import com.bumptech.glide.Glide
import com.peldevia.musicplayer.service.MusicService
import com.peldevia.musicplayer.views.activitys.ArtistDetailActivity
import com.peldevia.musicplayer.views.activitys.MainActivity
import media.best.audio.music.sound.musicplayer.R

class ArtistAdapter(
    val context: Context,
    val mainModel: MainViewModel,
    var artists: List<Artist>
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Written only by the observer in init; it holds the latest emitted service and is null before
     * the first emission.
     */
    var musicService: MusicService? = null

    init {
        // A context that is not a LifecycleOwner throws here at construction; the observer follows
        // this owner's lifecycle.
        val component = context as LifecycleOwner
        // The service arrives later through LiveData, so musicService stays null until the first
        // emission.
        mainModel.serviceLiveData.observe(component) { service ->
            musicService = service
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // attachToRoot is false because RecyclerView attaches the row view itself.
        val binding = DataBindingUtil.inflate<ArtistRowBindingBase>(
            LayoutInflater.from(context), R.layout.item_artist, parent, false
        )
        return ArtistViewHolder(binding)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val binding = (holder as ArtistViewHolder).binding

        binding.setArtist(artists[position])

        val artworkView = binding.imgArtist
        // Clips the artwork to the view's outline shape.
        artworkView.clipToOutline = true

        // The first song's albumId is appended as the last path segment, so albumId 42 gives
        // .../albumart/42.
        val artworkUri = ContentUris.withAppendedId(
            Uri.parse("content://media/external/audio/albumart"),
            artists[position].getFirstSong().albumId.toLong()
        )

        Glide.with(context)
            .asBitmap()
            .load(artworkUri)
            .placeholder(R.drawable.ar)
            .centerCrop()
            .into(binding.imgArtist)

        // Both listeners read artists[position] at click time, so after the artists list is
        // replaced the adapter must be notified so that rows rebind with current positions.
        binding.moreButton.setOnClickListener(
            ArtistClickListener(0, position, this)
        )

        binding.root.setOnClickListener(
            ArtistClickListener(1, position, this)
        )
    }

    override fun getItemCount(): Int {
        return artists.size
    }

    class ArtistViewHolder(val binding: ArtistRowBindingBase) :
        RecyclerView.ViewHolder(binding.root)

    // clickType 0 opens the artist menu, any other value opens the artist detail screen
    class ArtistClickListener(
        private val clickType: Int,
        private val position: Int,
        private val adapter: ArtistAdapter
    ) : View.OnClickListener {

        override fun onClick(view: View) {
            if (clickType != 0) {
                // The cast fails for any context that is not a MainActivity; the scene transition
                // needs an Activity.
                val activity = adapter.context as MainActivity
                val intent = Intent(adapter.context, ArtistDetailActivity::class.java)
                // The detail screen receives only the artist's id, under the key "artistId".
                intent.putExtra("artistId", adapter.artists[position].artistId)
                adapter.context.startActivity(
                    intent,
                    ActivityOptions.makeSceneTransitionAnimation(activity).toBundle()
                )
            } else {
                val dialog = ArtistMoreDialog(
                    adapter.context,
                    adapter.artists[position].artistId,
                    adapter.artists,
                    position
                )
                // The animation style is set on the window before show so the dialog's enter
                // animation uses it.
                val window = dialog.window!!

                window.attributes.windowAnimations = R.style.ArtistDialogTheme

                dialog.setCancelable(true)
                dialog.show()
            }
        }
    }
}
