/*
 * Lets the user edit a song's title, artist and album, writes the new values to the MediaStore row
 * behind the song's uri, and then updates every in-memory copy of that song the app holds.
 * onCreate fills three EditTexts from the SelectedMenuItem's Song and sets up cancel and done.
 * Done builds one ContentValues and sends it through the ContentResolver. It then checks which
 * activity the context is and refreshes that screen's adapter entry at the item's position.
 * Finally it flags the library as changed on the running MusicService, renames the matching song
 * in the service's list and dismisses.
 */
package app.dialog

import android.app.Dialog
import android.content.ContentValues
import android.content.Context
import android.os.Build
import android.os.Bundle
import android.provider.MediaStore
import android.widget.EditText

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer

import app.core.ViewIds
import app.model.SelectedMenuItem
import app.model.Song

import com.peldevia.musicplayer.service.MusicService
import com.peldevia.musicplayer.views.activitys.AlbumDetailActivity
import com.peldevia.musicplayer.views.activitys.ArtistDetailActivity
import com.peldevia.musicplayer.views.activitys.FolderActivity
import com.peldevia.musicplayer.views.activitys.GenresActivity
import com.peldevia.musicplayer.views.activitys.MainActivity

import media.best.audio.music.sound.musicplayer.R

/**
 * The context must be the hosting activity, because the done handler checks its concrete type to
 * pick which list to refresh. song carries both the Song and its position in that list.
 */
class SongTagEditorDialog(
    private val context: Context,
    private val song: SelectedMenuItem
) : Dialog(context) {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_song_tag_editor)
        // The fields start with the stored tags, so pressing done without edits writes the same
        // values back.
        findViewById<EditText>(ViewIds.edit_song_name).setText(song.song.title)
        findViewById<EditText>(ViewIds.edit_artist_name).setText(song.song.artistName)
        findViewById<EditText>(ViewIds.edit_album_name).setText(song.song.albumName)

        findViewById<ConstraintLayout>(ViewIds.edit_cancle).setOnClickListener { dismiss() }
        findViewById<ConstraintLayout>(ViewIds.edit_done).setOnClickListener {
            // These are live Editable references, and each one is read with toString() when it
            // goes into the ContentValues.
            val title = findViewById<EditText>(ViewIds.edit_song_name).text
            val artistName = findViewById<EditText>(ViewIds.edit_artist_name).text
            val albumName = findViewById<EditText>(ViewIds.edit_album_name).text
            findViewById<EditText>(ViewIds.edit_song_name).requestFocus()
            val values = ContentValues()

            // IS_PENDING exists from Android 10 (Q). The row is first marked pending. The same
            // ContentValues object is then cleared and refilled with the new tags plus IS_PENDING
            // 0, so the second update both writes the tags and releases the row.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                values.put(
                    MediaStore.Audio.Media.IS_PENDING, 1
                );
                context.contentResolver.update(
                    song.song.uri, values, null,
                    null
                );

                // Once you have released the media contents,
                // clear the IS_PENDING status so that other apps can detect the media file.
                values.clear();
                values.put(
                    MediaStore.Audio.Media.TITLE,title.toString()
                );
                // The file keeps its extension: only the name before it takes the new title.
                val extension = context.contentResolver.query(song.song.uri, arrayOf(MediaStore.MediaColumns.DISPLAY_NAME), null, null, null)
                    ?.use { if (it.moveToFirst()) it.getString(0)?.substringAfterLast('.', "") else null }.orEmpty()
                // For example, a display name of song.mp3 and a new title Intro gives Intro.mp3. A
                // name with no dot yields an empty extension and just the bare title.
                values.put(MediaStore.MediaColumns.DISPLAY_NAME, if (extension.isEmpty()) title.toString() else "$title.$extension")
                values.put(MediaStore.Audio.Media.ARTIST,artistName.toString())
                values.put(MediaStore.Audio.Media.ALBUM,albumName.toString())
                values.put(MediaStore.Audio.Media.IS_PENDING, 0);
                context.contentResolver.update(
                    song.song.uri, values, null,
                    null
                );
            }else{
                // Before Q only the three tag columns are set here, and the shared update below
                // does the write.
                values.put(
                    MediaStore.Audio.Media.TITLE,title.toString()
                );
                values.put(MediaStore.Audio.Media.ARTIST,artistName.toString())
                values.put(MediaStore.Audio.Media.ALBUM,albumName.toString())

            }
            // The selected item has to be stored before the reload below, because the observer
            // compares the playing song against selectedMenuItem to decide whether to replace it.
            if (context is MainActivity){
                context.getViewModel()?.selectedMenuItem = song
            }
            // Runs on every API level. On Q and later it repeats the update with the values left
            // from the second write, IS_PENDING 0 included.
            context.contentResolver.update(song.song.uri, values, null, null)

            if (context is MainActivity){
                // Reloads only when the service has a song list. The fresh Song objects read back
                // from the MediaStore then carry the new tags.
                if (context.getViewModel()?.serviceLiveData?.value?.hasSongs() == true) {
                    // Reload the songs, then refresh the playing song and the edited list entry
                    val data = context.getViewModel().loadSongs(context)
                    data.observe(
                        context as LifecycleOwner,
                        Observer<Any?> { t ->
                            for (s in t as List<Song>) {
                                // Only the first reloaded song with the edited id is used. It
                                // replaces the adapter's entry at the item's position when that
                                // list is mutable, and the loop stops.
                                if (s.id == song.song.id) {
                                    val info = context.getViewModel().serviceLiveData.value!!.playingSongLive.value
                                    if (info != null && info.id == context.getViewModel().selectedMenuItem!!.song.id) {
                                        context.getViewModel().serviceLiveData.value!!.playingSongLive.value = s
                                    }
                                    (context.getViewModel().songAdapter?.songs as? MutableList<Song>)?.set(
                                        song.position,
                                        s
                                    )
                                    break
                                }
                            }
                            // Runs even when no reloaded song matched, so the row is redrawn
                            // either way.
                            context.getViewModel().songAdapter?.notifyItemChanged(song.position)
                        })

                }
            }

            // Album, artist, genre and folder screens are not reloaded. The Song object already in
            // the adapter list is changed in place, so any other holder of that same object also
            // sees the new tags.
            if (context is AlbumDetailActivity) {
                val albumDetailActivity = (context as AlbumDetailActivity)
                val data = albumDetailActivity.adapter?.songList?.get(song.position)
                data?.title = title.toString()
                data?.albumName = albumName.toString()
                data?.artistName = artistName.toString()
                // If the service is playing a song with the edited id, the edited object is posted
                // in its place so observers of the playing song get the new tags.
                MusicService.instance?.playingSongLive?.let {
                    val info = it.value
                    if (info?.id == song.song.id) {
                        it.value = data
                    }
                }

                (context as? AlbumDetailActivity)?.adapter?.notifyItemChanged(song.position)
            }
            // Same in-place update as the album screen, reading from the artist adapter's songs
            // list.
            if (context is ArtistDetailActivity) {
                val artistDetailActivity = (context as ArtistDetailActivity)
                val data = artistDetailActivity.adapter?.songs?.get(song.position)
                data?.title = title.toString()
                data?.albumName = albumName.toString()
                data?.artistName = artistName.toString()
                MusicService.instance?.playingSongLive?.let {
                    val info = it.value
                    if (info?.id == song.song.id) {
                        it.value = data
                    }
                }

                (context as? ArtistDetailActivity)?.adapter?.notifyItemChanged(song.position)
            }

            // Same in-place update, using the genre screen's songAdapter.songList.
            if (context is GenresActivity) {
                val genresActivity = (context as GenresActivity)
                val data = genresActivity.songAdapter?.songList?.get(song.position)
                data?.title = title.toString()
                data?.albumName = albumName.toString()
                data?.artistName = artistName.toString()
                MusicService.instance?.playingSongLive?.let {
                    val info = it.value
                    if (info?.id == song.song.id) {
                        it.value = data
                    }
                }
                (context as? GenresActivity)?.songAdapter?.notifyItemChanged(song.position)
            }

            // Same in-place update, using the folder screen's songAdapter.songs.
            if (context is FolderActivity) {
                val folderDetailActivity = (context as FolderActivity)
                val data = folderDetailActivity.songAdapter?.songs?.get(song.position)
                data?.title = title.toString()
                data?.albumName = albumName.toString()
                data?.artistName = artistName.toString()
                MusicService.instance?.playingSongLive?.let {
                    val info = it.value
                    if (info?.id == song.song.id) {
                        it.value = data
                    }
                }
                (context as? FolderActivity)?.songAdapter?.notifyItemChanged(song.position)
            }

            // Setting the flag tells observers of libraryChangedLive that tag data changed.
            // Nothing happens when no service instance exists.
            MusicService.instance?.libraryChangedLive?.value = true
            MusicService.instance?.let {
                // The service's own list is matched by id, first match only, so its copy shows the
                // new tags without a reload.
                if (it.hasSongs()) for (s in it.songs) {
                    if (s.id == song.song.id) {
                        s.title = title.toString()
                        s.albumName = albumName.toString()
                        s.artistName = artistName.toString()
                        break
                    }
                }
            }

            // The dialog closes only after all the updates above have been issued. The
            // ContentResolver writes return before this point, while the MainActivity reload above
            // finishes later through its observer.
            dismiss()
        }
    }
}
