/*
 * Creates a playlist from the name typed into the dialog. Done builds a Playlist whose id is the
 * current local time as yyyyMMddHHmmss, for example "20240101140509" at 14:05:09, so the id only
 * changes once per second. It then gives the playlist a background index, adds it to the fragment
 * adapter's list straight away, and inserts it into the database on an IO coroutine. Cancel just
 * dismisses. An empty name leaves the dialog open and changes nothing.
 */
package app.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.widget.Button
import android.widget.EditText
import androidx.lifecycle.lifecycleScope
import app.core.ViewIds
import app.playlist.Playlist
import com.peldevia.musicplayer.views.activitys.MainActivity
import com.peldevia.musicplayer.views.fragments.PlayListFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import media.best.audio.music.sound.musicplayer.R

/**
 * mContext must be a MainActivity: the cast on Done throws ClassCastException otherwise.
 */
class CreatePlaylistDialog(val mContext: Context, val playListFragment: PlayListFragment) :
    Dialog(mContext) {

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_create_playlist)

        val editCancle2 = findViewById<Button>(ViewIds.edit_cancle2)

        editCancle2.setOnClickListener { dismiss() }

        val editDone2 = findViewById<Button>(ViewIds.edit_done2)

        editDone2.setOnClickListener {
            val editPlName = findViewById<EditText>(ViewIds.edit_pl_name)
            val text = editPlName.text.toString()
            val playlistId = SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault()).format(
                Date()
            )
            if (text.length > 0) {
                val playlist = Playlist()
                playlist.playlistId=(playlistId)
                playlist.name=(text)
                // Pick an index different from the previous one
                var random: Int
                do {
                    random = playListFragment.pickRandomIndex()
                } while (playListFragment.randomIndex == random)
                // Stores the chosen index so the next playlist created is compared against this
                // one.
                playListFragment.randomIndex = (random)
                playlist.background=(random)
                val adapter = playListFragment.adapter
                // The list and its view update before the database insert runs. If the adapter is
                // null, the new playlist is not shown until it is loaded some other way.
                adapter?.playlists?.add(playlist)
                playListFragment.adapter?.notifyDataSetChanged()
                val activity = (mContext as MainActivity)

                val lifecycleCoroutineScope = activity.lifecycleScope
                // Runs in the activity's lifecycleScope, so the insert is cancelled if the
                // activity is destroyed first.
                lifecycleCoroutineScope.launch(Dispatchers.IO) {
                    playListFragment.getViewModel().database.playlistSongDao()
                        .insertPlaylist(
                            playlist
                        )
                }
                // Dismisses at once, without waiting for the insert to finish.
                this.dismiss()
            }
        }
    }
}
