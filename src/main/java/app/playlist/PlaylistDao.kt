/*
 * Room data access for playlists and their song rows, with suspend methods called from coroutines.
 * Song rows link to a playlist by its playlistId string, so removing a playlist takes
 * deletePlaylistSongs and deletePlaylist as separate calls.
 */
package app.playlist

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query

@Dao
interface PlaylistDao {
    @Insert
    suspend fun insertPlaylist(playlist: Playlist)

    @Insert
    suspend fun insertPlaylistSongs(songs: List<PlaylistSongEntity>)

    @Query("SELECT * FROM Playlist")
    suspend fun getAllPlaylists(): List<Playlist>

    @Query("SELECT * FROM PlaylistSongEntity WHERE playlistId = :playlistId")
    suspend fun getPlaylistSongs(playlistId: String): List<PlaylistSongEntity>

    @Query("DELETE FROM PlaylistSongEntity WHERE songId = :songId AND playlistId = :playlistId")
    suspend fun deleteSongFromPlaylist(songId: Int, playlistId: String)

    @Query("DELETE FROM PlaylistSongEntity WHERE playlistId = :playlistId")
    suspend fun deletePlaylistSongs(playlistId: String)

    @Query("DELETE FROM Playlist WHERE playlistId = :playlistId")
    suspend fun deletePlaylist(playlistId: String)
}
