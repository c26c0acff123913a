/*
 * Lists song folders by name, each with its song count, and opens a folder screen when a row is
 * tapped. Names are taken from the map's keys when the adapter is built, and each bind looks up
 * the count in folderMap by that name.
 */
package app.adapter

import android.app.Activity
import android.app.ActivityOptions
import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import app.ui.item.binding.FolderRowBindingBase
import app.model.Song
import com.peldevia.musicplayer.views.activitys.FolderActivity
import com.peldevia.musicplayer.views.activitys.MainActivity
import media.best.audio.music.sound.musicplayer.R

class FolderAdapter(
    val context: Context,
    folderList: Map<String, MutableList<Song>>
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    var folderMap: Map<String, MutableList<Song>> = folderList
    /**
     * Built once from the constructor map in that map's key order; assigning folderMap later does
     * not change it.
     */
    var folderNames: List<String> = folderList.keys.toList()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = DataBindingUtil.inflate<FolderRowBindingBase>(
            LayoutInflater.from(context), R.layout.item_folder, parent, false
        )
        return FolderViewHolder(view)
    }

    override fun getItemCount(): Int = folderNames.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val viewHolder = holder as FolderViewHolder
        // The row position indexes folderNames, and that name is then the key into folderMap.
        viewHolder.binding.setName(folderNames[position])
        // The count reads "null" when the key has no entry.
        viewHolder.binding.setCount(folderMap[folderNames[position]]?.size.toString())
        viewHolder.binding.root.setOnClickListener {
            // context must be a MainActivity, or this cast throws before anything opens; the
            // folder name travels as the folderKey extra with a scene transition.
            context as MainActivity
            val intent = Intent(context, FolderActivity::class.java)
            intent.putExtra("folderKey", folderNames[position])
            context.startActivity(
                intent,
                ActivityOptions.makeSceneTransitionAnimation(context as Activity).toBundle()
            )
        }
    }

    class FolderViewHolder(view: FolderRowBindingBase) :
        RecyclerView.ViewHolder(view.root) {
        val binding: FolderRowBindingBase = view
    }
}
