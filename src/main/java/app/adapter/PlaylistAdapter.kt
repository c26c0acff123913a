/*
 * Lists saved playlists and lets the user open or delete them. Binding fills the name, picks one
 * of six built-in backgrounds by the playlist's background number, and loads the song count from
 * the database in a coroutine, writing it only while the holder still shows the same row. Two
 * areas of each row open PlaylistDetailActivity with the name, id and background as extras. The
 * options icon opens a popup whose delete item removes the row from playlists first and then
 * deletes the playlist's songs and the playlist in an IO coroutine. Every path casts the context
 * to MainActivity or FragmentActivity.
 */
package app.adapter

import android.app.ActivityOptions
import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.PopupMenu
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import app.core.ViewIds
import app.playlist.Playlist
import app.viewmodel.MainViewModel
import com.bumptech.glide.Glide
import com.peldevia.musicplayer.views.activitys.MainActivity
import com.peldevia.musicplayer.views.activitys.PlaylistDetailActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import media.best.audio.music.sound.musicplayer.R

class PlaylistAdapter(private val context: Context, private val mainViewModel: MainViewModel) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Backing list set by the caller and changed in place by the delete action.
     */
    var playlists: MutableList<Playlist> = ArrayList()

    class PlaylistViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        // Root view of the row; its children are looked up by id on each bind.
        val binder: View = view
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return PlaylistViewHolder(LayoutInflater.from(context).inflate(R.layout.item_playlist, parent, false))
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val holder = holder as PlaylistViewHolder
        val tv = holder.binder.findViewById<TextView>(ViewIds.tv_pl_name)
        tv.text = playlists[position].name
        (context as MainActivity).lifecycleScope.launch {
            // Only the size of the list is used; e.g. three songs give "3 " followed by the
            // song_number string.
            val songNum = mainViewModel.database.playlistSongDao().getPlaylistSongs(playlists[position].playlistId).size
            // A holder rebound to another row meanwhile keeps the count of its new row.
            if (holder.adapterPosition == position) holder.binder.findViewById<TextView>(ViewIds.number_song).text =
                "$songNum ${context.getString(R.string.song_number)}"
        }
        holder.binder.findViewById<ImageView>(ViewIds.image_pl).clipToOutline = true
        // Values 1 to 6 each choose a drawable; any other value leaves the image view as it is.
        when (playlists[position].background) {
            1 -> Glide.with(context as FragmentActivity).load(R.drawable.pl1)
                .into(holder.binder.findViewById<ImageView>(ViewIds.image_pl))
            2 -> Glide.with(context as FragmentActivity).load(R.drawable.pl2)
                .into(holder.binder.findViewById<ImageView>(ViewIds.image_pl))
            3 -> Glide.with(context as FragmentActivity).load(R.drawable.pl3)
                .into(holder.binder.findViewById<ImageView>(ViewIds.image_pl))
            4 -> Glide.with(context as FragmentActivity).load(R.drawable.pl4)
                .into(holder.binder.findViewById<ImageView>(ViewIds.image_pl))
            5 -> Glide.with(context as FragmentActivity).load(R.drawable.pl5)
                .into(holder.binder.findViewById<ImageView>(ViewIds.image_pl))
            6 -> Glide.with(context as FragmentActivity).load(R.drawable.pl6)
                .into(holder.binder.findViewById<ImageView>(ViewIds.image_pl))
        }

        // The listener keeps this holder and the bind-time position, which the delete action later
        // uses as the index to remove.
        holder.binder.findViewById<ImageView>(ViewIds.img_pl_options).setOnClickListener(PlaylistOptionsClickListener(this, holder, position))

        holder.binder.findViewById<View>(ViewIds.background_pl).setOnClickListener(PlaylistClickListener(0, position, this))

        holder.binder.findViewById<View>(ViewIds.playlist).setOnClickListener(PlaylistClickListener(1, position, this))
    }

    /**
     * Both kinds build the same intent with a scene transition, so tapping the background area or
     * the playlist area behaves alike.
     */
    class PlaylistClickListener(private val kind: Int, private val position: Int, private val adapter: PlaylistAdapter) : View.OnClickListener {
        override fun onClick(v: View?) {
            when (kind) {
                0 -> { // background_pl
                    val intent = Intent(adapter.context, PlaylistDetailActivity::class.java)
                    intent.putExtra("playlistName", adapter.playlists[position].name)
                    intent.putExtra("playlistId", adapter.playlists[position].playlistId)
                    // The background number is sent as a String, e.g. 3 becomes "3".
                    intent.putExtra("BG", adapter.playlists[position].background.toString())
                    (adapter.context as MainActivity).startActivity(
                        intent, ActivityOptions.makeSceneTransitionAnimation(adapter.context).toBundle()
                    )
                }
                1 -> { // playlist
                    val intent = Intent(adapter.context, PlaylistDetailActivity::class.java)
                    intent.putExtra("playlistName", adapter.playlists[position].name)
                    intent.putExtra("playlistId", adapter.playlists[position].playlistId)
                    intent.putExtra("BG", adapter.playlists[position].background.toString())
                    (adapter.context as MainActivity).startActivity(
                        intent, ActivityOptions.makeSceneTransitionAnimation(adapter.context).toBundle()
                    )
                }
            }
        }
    }

    class PlaylistOptionsClickListener(val adapter: PlaylistAdapter, val holder: PlaylistViewHolder, val position: Int) : View.OnClickListener {
        override fun onClick(v: View?) {
            val popup = PopupMenu(adapter.context, holder.binder.findViewById<ImageView>(ViewIds.img_pl_options))
            popup.inflate(R.menu.delete_playlist)
            popup.setOnMenuItemClickListener(DeletePlaylistMenuListener(this))
            try {
                // Make the hidden popup helper show the menu icons
                val fieldMPopup = PopupMenu::class.java.getDeclaredField("mPopup")
                fieldMPopup.isAccessible = true
                val mPopup = fieldMPopup.get(popup)
                mPopup.javaClass.getDeclaredMethod("setForceShowIcon", Boolean::class.javaPrimitiveType)
                    .invoke(mPopup, true)
            } catch (e: Exception) {
            }
            popup.show()
        }
    }

    /**
     * Handles the popup's delete item; the method returns true for every item, marking the click
     * as consumed.
     */
    class DeletePlaylistMenuListener(private val options: PlaylistOptionsClickListener) : PopupMenu.OnMenuItemClickListener {
        override fun onMenuItemClick(item: MenuItem): Boolean {
            when (item.itemId) {
                R.id.delete_playlist -> {
                    val adapter = options.adapter
                    // The id is read before removal, because afterwards the index no longer points
                    // to this playlist.
                    val playlistId = adapter.playlists[options.position].playlistId
                    var error = false
                    try {
                        // The list is changed first; if removal throws, e.g. for a position beyond
                        // the current size, error stays true and the database is left untouched.
                        adapter.playlists.removeAt(options.position)
                        adapter.notifyItemRemoved(options.position)
                        // Rows after the removed one are rebound so their listeners capture their
                        // shifted positions; e.g. removing index 1 of 5 leaves 4 items and rebinds
                        // indices 1 to 3.
                        adapter.notifyItemRangeChanged(options.position, adapter.itemCount - options.position)
                    } catch (ex: Exception) {
                        error = true
                    }
                    if (!error) {
                        (adapter.context as MainActivity).lifecycleScope.launch(Dispatchers.IO) {
                            val playlistDAO = adapter.mainViewModel.database.playlistSongDao()
                            playlistDAO.deletePlaylistSongs(playlistId)
                            playlistDAO.deletePlaylist(playlistId)
                        }
                    }
                }
            }
            return true
        }
    }

    override fun getItemCount(): Int {
        return playlists.size
    }
}
