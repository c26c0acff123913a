package app.playlist

import androidx.room.EntityInsertionAdapter
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import androidx.room.SharedSQLiteStatement
import androidx.room.util.CursorUtil
import androidx.room.util.DBUtil
import androidx.sqlite.db.SupportSQLiteStatement
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * The implementation that Room's compiler makes for PlaylistDao. Room's coroutine helpers
 * (room-ktx) are not part of the build, so each suspend call runs its work on Dispatchers.IO.
 */
class PlaylistDaoImpl(@JvmField val database: RoomDatabase) : PlaylistDao {

    private val insertionAdapterOfPlaylist = object : EntityInsertionAdapter<Playlist>(database) {
        override fun createQuery() = "INSERT OR ABORT INTO `Playlist` (`id`,`playlistId`,`name`) VALUES (?,?,?)"

        override fun bind(stmt: SupportSQLiteStatement, value: Playlist) {
            val id = value.id
            if (id == null) stmt.bindNull(1) else stmt.bindLong(1, id.toLong())
            stmt.bindString(2, value.playlistId)
            stmt.bindString(3, value.name)
        }
    }

    private val insertionAdapterOfPlaylistSongEntity = object : EntityInsertionAdapter<PlaylistSongEntity>(database) {
        override fun createQuery() = "INSERT OR ABORT INTO `PlaylistSongEntity` (`id`,`playlistId`,`songId`) VALUES (?,?,?)"

        override fun bind(stmt: SupportSQLiteStatement, value: PlaylistSongEntity) {
            val id = value.id
            if (id == null) stmt.bindNull(1) else stmt.bindLong(1, id.toLong())
            stmt.bindString(2, value.playlistId)
            stmt.bindLong(3, value.songId.toLong())
        }
    }

    @JvmField
    val deletePlaylistStatement = object : SharedSQLiteStatement(database) {
        override fun createQuery() = "DELETE FROM Playlist WHERE playlistId = ?"
    }

    @JvmField
    val deleteSongsStatement = object : SharedSQLiteStatement(database) {
        override fun createQuery() = "DELETE FROM PlaylistSongEntity WHERE playlistId = ?"
    }

    @JvmField
    val deleteSongStatement = object : SharedSQLiteStatement(database) {
        override fun createQuery() = "DELETE FROM PlaylistSongEntity WHERE songId = ? AND playlistId = ?"
    }

    override suspend fun insertPlaylist(playlist: Playlist) = withContext(Dispatchers.IO) {
        database.runInTransaction { insertionAdapterOfPlaylist.insert(playlist) }
    }

    override suspend fun insertPlaylistSongs(songs: List<PlaylistSongEntity>) = withContext(Dispatchers.IO) {
        database.runInTransaction { insertionAdapterOfPlaylistSongEntity.insert(songs) }
    }

    override suspend fun getAllPlaylists(): List<Playlist> = withContext(Dispatchers.IO) {
        QueryPlaylistsCallable(this@PlaylistDaoImpl, RoomSQLiteQuery.acquire("SELECT * FROM Playlist", 0)).call()
    }

    override suspend fun getPlaylistSongs(playlistId: String): List<PlaylistSongEntity> = withContext(Dispatchers.IO) {
        val statement = RoomSQLiteQuery.acquire("SELECT * FROM PlaylistSongEntity WHERE playlistId = ?", 1)
        statement.bindString(1, playlistId)
        val cursor = DBUtil.query(database, statement, false, null)
        try {
            val id = CursorUtil.getColumnIndexOrThrow(cursor, "id")
            val playlist = CursorUtil.getColumnIndexOrThrow(cursor, "playlistId")
            val song = CursorUtil.getColumnIndexOrThrow(cursor, "songId")
            val result = ArrayList<PlaylistSongEntity>(cursor.count)
            while (cursor.moveToNext()) {
                result.add(PlaylistSongEntity(if (cursor.isNull(id)) null else cursor.getInt(id), cursor.getString(playlist), cursor.getInt(song)))
            }
            result
        } finally {
            cursor.close()
            statement.release()
        }
    }

    override suspend fun deleteSongFromPlaylist(songId: Int, playlistId: String) = withContext(Dispatchers.IO) {
        DeleteSongFromPlaylistCallable(this@PlaylistDaoImpl, songId, playlistId).call()
    }

    override suspend fun deletePlaylistSongs(playlistId: String) = withContext(Dispatchers.IO) {
        DeletePlaylistSongsCallable(this@PlaylistDaoImpl, playlistId).call()
    }

    override suspend fun deletePlaylist(playlistId: String) = withContext(Dispatchers.IO) {
        DeletePlaylistCallable(this@PlaylistDaoImpl, playlistId).call()
    }
}
