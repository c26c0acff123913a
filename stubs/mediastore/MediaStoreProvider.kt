/*
 * Stand-in for the device's media store, the ContentProvider of the authority "media". It reads
 * the audio files of one folder (system property mediastore.folder, default stubs/media under the
 * working directory) with jaudiotagger into an in-memory SQLite database, and answers
 *   content://media/<volume>/audio/media[/<id>]     query, insert, update, delete; openFile (_data)
 *   content://media/<volume>/audio/media/<id>/genres  query (_id, name)
 * Register it as the device would: Robolectric.setupContentProvider(MediaStoreProvider::class.java, "media").
 * A row inserted without _data gets a new empty file in the folder; a deleted row keeps its file.
 */
package mediastore

import android.content.ContentProvider
import android.content.ContentUris
import android.content.ContentValues
import android.content.UriMatcher
import android.database.Cursor
import android.database.DatabaseUtils
import android.database.sqlite.SQLiteDatabase
import android.net.Uri
import android.os.ParcelFileDescriptor
import android.webkit.MimeTypeMap
import org.jaudiotagger.audio.AudioFileIO
import org.jaudiotagger.tag.FieldKey
import java.io.File
import java.io.FileNotFoundException
import kotlin.math.roundToLong

class MediaStoreProvider : ContentProvider() {
    private val folder = File(System.getProperty("mediastore.folder", "stubs/media")).absoluteFile
    private val matcher = UriMatcher(UriMatcher.NO_MATCH).apply {
        addURI("media", "*/audio/media", MEDIA)
        addURI("media", "*/audio/media/#", ITEM)
        addURI("media", "*/audio/media/#/genres", GENRES)
    }
    private lateinit var db: SQLiteDatabase

    override fun onCreate(): Boolean {
        db = SQLiteDatabase.create(null)
        db.execSQL("CREATE TABLE audio (_id INTEGER PRIMARY KEY AUTOINCREMENT, _data TEXT, _display_name TEXT," +
                " title TEXT, artist TEXT, artist_id INTEGER, album TEXT, album_id INTEGER, track INTEGER," +
                " year INTEGER, duration INTEGER, bucket_display_name TEXT, relative_path TEXT, date_added INTEGER," +
                " date_modified INTEGER, size INTEGER, mime_type TEXT, is_music INTEGER, is_ringtone INTEGER DEFAULT 0," +
                " is_pending INTEGER DEFAULT 0)")
        db.execSQL("CREATE TABLE genres (_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT UNIQUE)")
        db.execSQL("CREATE TABLE audio_genres (audio_id INTEGER, genre_id INTEGER)")
        folder.walkTopDown().filter { it.isFile }.sorted().forEach { file ->
            val audio = try { AudioFileIO.read(file) } catch (e: Exception) { return@forEach }
            val tag = audio.tagOrCreateDefault
            val values = ContentValues()
            values.put("_data", file.path)
            values.put("title", tag.getFirst(FieldKey.TITLE).ifEmpty { null })
            values.put("artist", tag.getFirst(FieldKey.ARTIST).ifEmpty { null })
            values.put("album", tag.getFirst(FieldKey.ALBUM).ifEmpty { null })
            values.put("track", tag.getFirst(FieldKey.TRACK).toIntOrNull() ?: 0)
            values.put("year", tag.getFirst(FieldKey.YEAR).take(4).toIntOrNull())
            values.put("duration", (audio.audioHeader.preciseTrackLength * 1000).roundToLong())
            values.put("mime_type", MimeTypeMap.getSingleton().getMimeTypeFromExtension(file.extension.lowercase()))
            values.put("is_music", 1)
            val id = insertRow(values)
            val genre = tag.getFirst(FieldKey.GENRE)
            if (genre.isNotEmpty()) {
                db.execSQL("INSERT OR IGNORE INTO genres (name) VALUES (?)", arrayOf(genre))
                db.execSQL("INSERT INTO audio_genres SELECT ?, _id FROM genres WHERE name = ?", arrayOf(id, genre))
            }
        }
        return true
    }

    /** Fills the columns the device derives: file, folder, dates, size, default names and the artist and album ids. */
    private fun insertRow(values: ContentValues): Long {
        if (values.getAsString("_data") == null) {
            val name = values.getAsString("_display_name") ?: (values.getAsString("title") + ".mp3")
            // Any relative_path is ignored and the new file goes straight into the folder; the
            // device's media store creates the file under that relative path.
            var file = File(folder, name)
            var n = 1
            while (file.exists()) file = File(folder, "${name.substringBeforeLast('.')} (${n++}).${name.substringAfterLast('.')}")
            file.createNewFile()
            values.put("_data", file.path)
        }
        val file = File(values.getAsString("_data"))
        if (values.getAsString("_display_name") == null) values.put("_display_name", file.name)
        if (values.getAsString("title") == null) values.put("title", file.nameWithoutExtension)
        if (values.getAsString("artist") == null) values.put("artist", "<unknown>")
        if (values.getAsString("album") == null) values.put("album", file.parentFile?.name)
        values.put("bucket_display_name", file.parentFile?.name)
        values.put("date_added", file.lastModified() / 1000)
        values.put("date_modified", file.lastModified() / 1000)
        values.put("size", file.length())
        putIds(values)
        return db.insert("audio", null, values)
    }

    /** An artist or album name keeps the id it already has, a new one gets the next free id. */
    private fun putIds(values: ContentValues) {
        for (column in arrayOf("artist", "album")) {
            val name = values.getAsString(column) ?: continue
            values.put("${column}_id", DatabaseUtils.longForQuery(db, "SELECT IFNULL((SELECT ${column}_id FROM audio" +
                    " WHERE $column = ? LIMIT 1), (SELECT IFNULL(MAX(${column}_id), 0) + 1 FROM audio))", arrayOf(name)))
        }
    }

    private fun table(uri: Uri) = when (matcher.match(uri)) {
        MEDIA, ITEM -> "audio"
        GENRES -> "genres JOIN audio_genres ON _id = genre_id"
        else -> throw IllegalArgumentException("Unknown URL $uri")
    }

    private fun where(uri: Uri, selection: String?) = when (matcher.match(uri)) {
        ITEM -> DatabaseUtils.concatenateWhere(selection, "_id = ?")
        GENRES -> DatabaseUtils.concatenateWhere(selection, "audio_id = ?")
        else -> selection
    }

    private fun args(uri: Uri, selectionArgs: Array<String>?) =
        if (matcher.match(uri) == MEDIA) selectionArgs
        else DatabaseUtils.appendSelectionArgs(selectionArgs, arrayOf(uri.pathSegments[3]))

    override fun query(uri: Uri, projection: Array<String>?, selection: String?, selectionArgs: Array<String>?,
                       sortOrder: String?): Cursor {
        val cursor = db.query(table(uri), projection, where(uri, selection), args(uri, selectionArgs), null, null, sortOrder)
        cursor.setNotificationUri(context!!.contentResolver, uri)
        return cursor
    }

    override fun insert(uri: Uri, values: ContentValues?): Uri {
        table(uri)
        val row = ContentUris.withAppendedId(uri, insertRow(ContentValues(values)))
        context!!.contentResolver.notifyChange(row, null)
        return row
    }

    override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<String>?): Int {
        val changes = ContentValues(values)
        putIds(changes)
        val count = db.update(table(uri), changes, where(uri, selection), args(uri, selectionArgs))
        context!!.contentResolver.notifyChange(uri, null)
        return count
    }

    /**
     * Deleting a row through the device's media store also removes its file, unlike this stub.
     */
    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<String>?): Int {
        val count = db.delete(table(uri), where(uri, selection), args(uri, selectionArgs))
        context!!.contentResolver.notifyChange(uri, null)
        return count
    }

    override fun openFile(uri: Uri, mode: String): ParcelFileDescriptor {
        if (matcher.match(uri) != ITEM) throw FileNotFoundException(uri.toString())
        val path = DatabaseUtils.stringForQuery(db, "SELECT IFNULL(MAX(_data), '') FROM audio WHERE _id = ?",
            arrayOf(uri.lastPathSegment))
        if (path.isEmpty()) throw FileNotFoundException(uri.toString())
        return ParcelFileDescriptor.open(File(path), ParcelFileDescriptor.parseMode(mode))
    }

    /**
     * Always null in this stub, whereas the device's media store reports a directory or item MIME
     * type for its audio uris.
     */
    override fun getType(uri: Uri): String? = null

    companion object {
        private const val MEDIA = 1
        private const val ITEM = 2
        private const val GENRES = 3
    }
}
