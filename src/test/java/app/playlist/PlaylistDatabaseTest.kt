/*
 * Uses the PlaylistSongDao of the singleton PlaylistSongDatabase under Robolectric, and the body
 * runs in runBlocking. It checks that one playlist and its songs can be stored, listed and
 * deleted. Song 7 also sits under the "lastPlayed" list, so the test can prove that deletion is
 * scoped to one playlist id.
 */
package app.playlist

import org.robolectric.RuntimeEnvironment
import com.peldevia.musicplayer.repositorys.db.PlaylistSongDatabase
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class PlaylistDatabaseTest {

    @Test
    fun storesListsAndDeletesPlaylistsAndTheirSongs() = runBlocking {
        val dao = PlaylistSongDatabase.getInstance(RuntimeEnvironment.getApplication()).playlistSongDao()
        dao.insertPlaylist(Playlist().apply { playlistId = "20261212101010"; name = "Road" })
        // Song 7 is added both to the playlist and under "lastPlayed", so deleting it from one
        // list must leave the other untouched.
        dao.insertPlaylistSongs(listOf(PlaylistSongEntity(null, "20261212101010", 7), PlaylistSongEntity(null, "20261212101010", 9),
            PlaylistSongEntity(null, "lastPlayed", 7)))

        // single() fails unless exactly one playlist row exists. The "lastPlayed" song rows add no
        // playlist row, and the database must start empty.
        val playlist = dao.getAllPlaylists().single()
        assertEquals(listOf("20261212101010", "Road"), listOf(playlist.playlistId, playlist.name))
        assertEquals(listOf(7, 9), dao.getPlaylistSongs("20261212101010").map { it.songId })

        // Removes song 7 only under this playlist id, leaving song 9 here and song 7 under
        // "lastPlayed".
        dao.deleteSongFromPlaylist(7, "20261212101010")
        assertEquals(listOf(9), dao.getPlaylistSongs("20261212101010").map { it.songId })
        assertEquals(listOf(7), dao.getPlaylistSongs("lastPlayed").map { it.songId })

        // Song rows and the playlist row are deleted by separate calls. Afterward neither query
        // finds anything for this id.
        dao.deletePlaylistSongs("20261212101010")
        dao.deletePlaylist("20261212101010")
        assertEquals(0, dao.getAllPlaylists().size)
        assertEquals(0, dao.getPlaylistSongs("20261212101010").size)
    }
}
