/*
 * Reads music tracks from the device MediaStore and turns each cursor row into a Song, branching
 * on API level for how the containing folder name is obtained. querySongs runs the content query
 * on the calling thread and returns a new list in cursor order; it does not write any of the
 * LiveData or snapshot fields. One shared instance is created lazily and handed out by
 * getInstance.
 */
package app.repository

import android.content.ContentUris
import android.content.Context
import android.database.Cursor
import android.net.Uri
import android.os.Build
import android.provider.MediaStore

import app.model.Album
import app.model.Artist
import app.model.Song

import com.google.firebase.crashlytics.FirebaseCrashlytics

import androidx.lifecycle.MutableLiveData

class MediaStoreRepository {
    /**
     * Default selection: rows flagged as music with a title that is not empty; a NULL title also
     * fails this SQL comparison, so such rows are left out.
     */
    private val selectionClause = MediaStore.Audio.Media.IS_MUSIC + "!=0 AND " +
            MediaStore.Audio.Media.TITLE + " != ''"
    /**
     * Projection of a row id and a genre name column.
     */
    val idNameColumns = arrayOf(
        MediaStore.Audio.Media._ID, MediaStore.Audio.Genres.NAME
    )
    /**
     * On API 29 and later the folder name is read directly from BUCKET_DISPLAY_NAME; before that
     * the full file path in DATA is read and the folder is cut out of it in querySongs. Columns
     * are looked up by name, so their order here does not matter, but any column querySongs reads
     * must stay in this projection or getColumnIndexOrThrow throws IllegalArgumentException.
     */
    private val songColumns: Array<String> = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
        arrayOf(
            MediaStore.Audio.Media._ID,
            MediaStore.Audio.Media.TITLE,
            MediaStore.Audio.Media.TRACK,
            MediaStore.Audio.Media.YEAR,
            MediaStore.Audio.Media.DURATION,
            MediaStore.Audio.Media.BUCKET_DISPLAY_NAME,
            MediaStore.Audio.Media.DATE_MODIFIED,
            MediaStore.Audio.Media.ALBUM_ID,
            MediaStore.Audio.Media.ALBUM,
            MediaStore.Audio.Media.ARTIST_ID,
            MediaStore.Audio.Media.ARTIST,
            MediaStore.Audio.Media.DATE_ADDED
        )
    } else {
        arrayOf(
            MediaStore.Audio.Media._ID,
            MediaStore.Audio.Media.TITLE,
            MediaStore.Audio.Media.TRACK,
            MediaStore.Audio.Media.YEAR,
            MediaStore.Audio.Media.DURATION,
            MediaStore.Audio.Media.DATA,
            MediaStore.Audio.Media.DATE_MODIFIED,
            MediaStore.Audio.Media.ALBUM_ID,
            MediaStore.Audio.Media.ALBUM,
            MediaStore.Audio.Media.ARTIST_ID,
            MediaStore.Audio.Media.ARTIST,
            MediaStore.Audio.Media.DATE_ADDED
        )
    }
    /**
     * Reading this before it is assigned throws UninitializedPropertyAccessException, unlike the
     * fields below, which start empty.
     */
    lateinit var songs: MutableLiveData<List<Song>>
    var songsByFolderLiveData: MutableLiveData<Map<String, MutableList<Song>>> = MutableLiveData()
    var albumsLiveData: MutableLiveData<List<Album>> = MutableLiveData()
    var songsByGenreLiveData: MutableLiveData<Map<String, MutableList<Song>>> = MutableLiveData()
    var artistsLiveData: MutableLiveData<List<Artist>> = MutableLiveData()
    /**
     * Plain snapshot fields that start as empty collections.
     */
    var albums: List<Album> = ArrayList()
    var artists: List<Artist> = ArrayList()
    var songsByFolder: Map<String, MutableList<Song>> = emptyMap()
    var songsByGenre: Map<String, MutableList<Song>> = emptyMap()
    var pendingSongsLiveData: MutableLiveData<List<Song>> = MutableLiveData()

    /**
     * The sqlQuery default comes before the required context, so callers that keep the default
     * selection must pass context by name. A null cursor yields an empty list.
     */
    fun querySongs(
        sqlQuery: String = selectionClause,
        context:Context,
        selectionArgs: Array<String>? = null,
        sortOrder: String? = null
    ): List<Song> {
        val songsList: MutableList<Song> = ArrayList()
        // Both branches read the same columns and differ only in the folder source and in the
        // fallbacks for NULL values: here a missing album or artist becomes "" and a missing
        // folder becomes "unknown", while the older branch uses "unknown" for album and artist.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            val cursor = context.contentResolver
                .query(
                    MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                    songColumns,
                    sqlQuery,
                    selectionArgs,
                    sortOrder
                )
            if (cursor != null) {
                // use closes the cursor when the loop ends or when any lookup in it throws.
                cursor.use {
                    while (cursor.moveToNext()) {
                        val idColIndex = cursor.getColumnIndexOrThrow(MediaStore.Audio.Media._ID)
                        val songId: Int = cursor.getInt(idColIndex)

                        //title
                        val titleColIndex = cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.TITLE)
                        // getString can return NULL, and Song takes a non-null title, so a custom
                        // selection that admits NULL titles would throw when the Song is built.
                        val title = cursor.getString(titleColIndex)

                        //number of song, include album (ex: 1001 = album 1, song 1)
                        val songNumberColIndex =
                            cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.TRACK)
                        val songNumber = cursor.getInt(songNumberColIndex)

                        //release year
                        val yearColIndex = cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.YEAR)
                        val year = cursor.getInt(yearColIndex)

                        //duration
                        val durationColIndex =
                            cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DURATION)
                        val duration = cursor.getLong(durationColIndex)


                        //name of the folder containing the media
                        val containingFolderIndexcol =
                            cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.BUCKET_DISPLAY_NAME)
                        // BUCKET_DISPLAY_NAME is NULL for files that have no parent bucket, so a
                        // fixed name is used instead.
                        val containingFolder = cursor.getString(containingFolderIndexcol) ?: "unknown"


                        //date that media modified
                        val dateModifiedColIndex =
                            cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DATE_MODIFIED)
                        val dateModified = cursor.getLong(dateModifiedColIndex)

                        //album id
                        val albumIdColIndex =
                            cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.ALBUM_ID)
                        val albumId = cursor.getInt(albumIdColIndex)

                        //album name
                        val albumNameColIndex =
                            cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.ALBUM)
                        val albumName = cursor.getString(albumNameColIndex) ?: ""

                        //artist id
                        val artistIdColIndex =
                            cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.ARTIST_ID)
                        val artistId = cursor.getInt(artistIdColIndex)

                        //artist name
                        val artistNameColIndex =
                            cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.ARTIST)
                        val artistName = cursor.getString(artistNameColIndex) ?: ""

                        val dateAddedColIndex =
                            cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DATE_ADDED)
                        // DATE_ADDED is read as text and kept as a String in Song.
                        val dateAdded = cursor.getString(dateAddedColIndex)
                        // The playable URI is the external audio content URI with the row id
                        // appended; for example, id 42 gives that URI followed by /42.
                        val contentUri: Uri = ContentUris.withAppendedId(
                            MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                            songId.toLong()
                        )
                        val song = Song(
                            songId, contentUri, title, songNumber, year, duration,
                            containingFolder, dateModified.toLong(), albumId, albumName, artistId, artistName, dateAdded
                        )
                        songsList.add(song)
                    }
                }
            }
        } else {
            val cursor: Cursor? = context.contentResolver
                .query(
                    MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                    songColumns,
                    sqlQuery,
                    selectionArgs,
                    sortOrder
                )
            if (cursor != null) {
                cursor.use {
                    while (cursor.moveToNext()) {
                        val idColIndex = cursor.getColumnIndexOrThrow(MediaStore.Audio.Media._ID)
                        val songId: Int = cursor.getInt(idColIndex)

                        //title
                        val titleColIndex = cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.TITLE)
                        val title = cursor.getString(titleColIndex)

                        //number of song, include album (ex: 1001 = album 1, song 1)
                        val songNumberColIndex =
                            cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.TRACK)
                        val songNumber = cursor.getInt(songNumberColIndex)

                        //release year
                        val yearColIndex = cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.YEAR)
                        val year = cursor.getInt(yearColIndex)

                        //duration
                        val durationColIndex =
                            cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DURATION)
                        val duration = cursor.getLong(durationColIndex)


                        //media path (example : /storage/0/emulated/SingstarMp3)
                        val containingFolderIndexcol =
                            cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DATA)
                        // DATA holds the full file path, and the folder is the last directory
                        // segment: for /storage/emulated/0/Music/a.mp3 the last slash comes before
                        // a.mp3 and the previous slash before Music, so the substring between them
                        // is Music.
                        val data = cursor.getString(containingFolderIndexcol)
                        val containingFolder: String
                        // A NULL path or a path with no slash throws inside the try and falls back
                        // to the fixed name; a path with a single leading slash, such as /a.mp3,
                        // gives an empty folder name without throwing.
                        containingFolder = try {
                            val lastSlashIndex =
                                data.lastIndexOf("/")
                            val previousSlashIndex =
                                data.substring(
                                    0, lastSlashIndex
                                ).lastIndexOf("/")
                            data.substring(
                                previousSlashIndex + 1, lastSlashIndex
                            )
                        } catch (e: Exception) {
                            "unknow"
                        }

                        //date that media modified
                        val dateModifiedColIndex =
                            cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DATE_MODIFIED)
                        val dateModified = cursor.getLong(dateModifiedColIndex)

                        //album id
                        val albumIdColIndex =
                            cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.ALBUM_ID)
                        val albumId = cursor.getInt(albumIdColIndex)

                        //album name
                        val albumNameColIndex =
                            cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.ALBUM)
                        // The fallbacks here are "unknown", where the API 29 branch uses "" for
                        // album and artist.
                        val albumName = cursor.getString(albumNameColIndex) ?: "unknown"

                        //artist id
                        val artistIdColIndex =
                            cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.ARTIST_ID)
                        val artistId = cursor.getInt(artistIdColIndex)

                        //artist name
                        val artistNameColIndex =
                            cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.ARTIST)
                        val artistName = cursor.getString(artistNameColIndex) ?: "unknown"

                        //date added
                        val dateAddedColIndex =
                            cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DATE_ADDED)
                        val dateAdded = cursor.getString(dateAddedColIndex)
                        val contentUri: Uri = ContentUris.withAppendedId(
                            MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                            songId.toLong()
                        )
                        val song = Song(
                            songId, contentUri, title, songNumber, year, duration, containingFolder,
                            dateModified, albumId, albumName,artistId,artistName, dateAdded
                        )
                        songsList.add(song)
                    }
                }
            }
        }
        // Leaves a Crashlytics breadcrumb with the row count, also when the cursor was null and
        // the count is 0.
        FirebaseCrashlytics.getInstance().log("size : ${songsList.size} song")
        return songsList
    }

    companion object {
        /**
         * The Kotlin lazy default is synchronized, so getInstance returns one instance even when
         * called from several threads.
         */
        private val repository: MediaStoreRepository by lazy { MediaStoreRepository() }
        fun getInstance() = repository
    }

}
