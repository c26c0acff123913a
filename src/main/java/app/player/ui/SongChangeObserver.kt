/*
 * Updates the player UI whenever the current song changes. It starts the service once if asked,
 * fills the mini and main player texts, and loads album art. It extracts embedded artwork off the
 * main thread for the main image and the blurred background. Finally it moves the queue list's
 * highlight to the new song. Views are touched only on the main thread: the coroutine switches
 * back with withContext before any Glide or Blurry call.
 */
package app.player.ui

import android.content.ContentUris
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.os.Build
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import app.core.ViewIds
import app.model.ResourceIds
import app.model.Song
import com.bumptech.glide.Glide
import com.peldevia.musicplayer.service.MusicService
import jp.wasabeef.blurry.Blurry
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import media.best.audio.music.sound.musicplayer.R

class SongChangeObserver(
    private val activity: PlayerActivity,
    private val service: MusicService,
) : Observer<Song> {
    override fun onChanged(value: Song?) {
        // startMode 1 is consumed here: the service is started and the flag reset to 0, so later
        // song changes skip this. startForegroundService only exists from API 26, hence the
        // version branch.
        if (service.startMode == 1) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O)
                activity.startService(Intent(activity, MusicService::class.java))
            else
                activity.startForegroundService(Intent(activity, MusicService::class.java))
            service.startMode = 0
        }
        val player = activity.findViewById<LinearLayout>(ViewIds.mini_player_control_container)
        if (player.visibility == View.GONE || player.visibility == View.INVISIBLE) {
            activity.findViewById<LinearLayout>(ViewIds.mini_player_control_container).visibility = View.VISIBLE
            service.stopOnError = true
        }
        // value is asserted non-null here, so a null song from the LiveData throws.
        activity.findViewById<TextView>(ViewIds.text_song_name).text = value!!.title
        activity.findViewById<TextView>(ViewIds.tv_mini_player_song_artist).text = value.artistName
        val imageMiniPlayer = activity.findViewById<ImageView>(ViewIds.img_player_control_song)
        imageMiniPlayer.clipToOutline = true
        val albumArtUri = ContentUris.withAppendedId(
            Uri.parse("content://media/external/audio/albumart"), value.albumId.toLong()
        )
        Glide.with(activity).load(albumArtUri)
            .apply(ResourceIds.albumArtOptions)
            .centerCrop()
            .into(activity.findViewById<ImageView>(ViewIds.img_player_control_song))

        activity.findViewById<TextView>(ViewIds.tv_song_name).text = value.title
        activity.findViewById<TextView>(ViewIds.tv_song_artist).text = value.artistName

        // Metadata extraction and bitmap decoding run on Dispatchers.Default in the activity's
        // lifecycle scope, so the work is cancelled when that scope ends.
        activity.lifecycleScope.launch(Dispatchers.Default) {
            var bitmap: Bitmap? = null
            try {
                val mediaMetadataRetriever = MediaMetadataRetriever()
                try {
                    mediaMetadataRetriever.setDataSource(activity, value.uri)
                    val embeddedPicture = mediaMetadataRetriever.embeddedPicture
                    if (embeddedPicture != null) {
                        // Embedded art larger than 150 000 bytes is not decoded
                        bitmap = when {
                            // For example, a 200 000-byte picture yields null and the default
                            // drawable below, while a 120 000-byte picture is decoded.
                            embeddedPicture.size > 150_000 -> null
                            else -> BitmapFactory.decodeByteArray(
                                embeddedPicture, 0, embeddedPicture.size
                            )
                        }
                        if (bitmap!= null) {
                            // The scaled copy only feeds the blur; the main image gets the decoded
                            // bitmap as it is.
                            val scaledBitmap: Bitmap = PlayerActivity.scaleBitmap(activity, bitmap, 500)
                            withContext(Dispatchers.Main) {
                                Glide.with(activity).load(bitmap)
                                    .into(activity.findViewById<ImageView>(ViewIds.img_main_player_song))
                                val backgroundBlur = activity.findViewById<ImageView>(ViewIds.bg_blur)
                                Blurry.with(activity).radius(10).sampling(8).from(scaledBitmap)
                                    .into(backgroundBlur)
                            }

                        }
                    }
                } catch (_: Exception) {
                } finally {
                    // release is wrapped in its own try so that a failure there does not escape
                    // the coroutine.
                    try {
                        mediaMetadataRetriever.release()
                    } catch (_: Exception) {
                    }
                }
            } catch (_: Exception) {
            }
            // bitmap stays null when there is no embedded picture, when it exceeds the size limit,
            // when decoding fails, or when any step threw before it was set. Each of these cases
            // falls back to the dvd drawable.
            if (bitmap == null) {
                withContext(Dispatchers.Main) {
                    Glide.with(activity).load(R.drawable.dvd).centerCrop()
                        .into(activity.findViewById<ImageView>(ViewIds.img_main_player_song))
                }
            }
        }

        // The queue adapter may be absent, and without it no highlight is moved.
        val adapter = activity.enqueueSongsAdapter
        adapter?.let {
            val song = value.copy(genres = "<known>")
            // The match depends on Song equality covering genres and status: after the song itself,
            // a copy with the placeholder genres and status 0 then 1 is tried in turn, so the
            // shared song is left as it was.
            var new_idx = it.songs.indexOf(value)
            if (new_idx < 0) {
                song.status = 0
                new_idx = it.songs.indexOf(song)
                if (new_idx < 0) {
                    song.status = 1
                    new_idx = it.songs.indexOf(song)
                }
            }
            val old_idx = it.selectedPosition
            // Example: old index 3 and new index 5 clears and redraws row 3, then selects and
            // redraws row 5. Equal indices change nothing.
            if (old_idx != new_idx) {
                // -1 means no row was selected, so there is no old row to redraw.
                if (old_idx != -1) {
                    it.selectedPosition = -1
                    it.notifyItemChanged(old_idx)
                }
                it.selectedPosition = new_idx
                it.notifyItemChanged(new_idx)
            }
        }
        Glide.with(activity).load(R.drawable.img_circle_gow)
            .into(activity.findViewById<ImageView>(ViewIds.img_gow))
    }
}
