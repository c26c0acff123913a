package app.repository

import android.content.Context

import app.playlist.PlaylistSongEntity

import com.peldevia.musicplayer.repositorys.db.PlaylistSongDatabase
import com.peldevia.musicplayer.service.MusicService

/**
 * Inserts one row per song id under the given playlist id, then signals loading through the
 * service.
 */
suspend fun saveSongToDbCoroutine(songIds: List<Int>, playlistId: String,context: Context) {
    val entities: MutableList<PlaylistSongEntity> = mutableListOf()
    songIds.indices.forEach { i ->
        entities.add(PlaylistSongEntity(null, playlistId, songIds[i]))
    }
    val playlistDb = PlaylistSongDatabase.getInstance(context)
    val playlistDao = playlistDb.playlistSongDao()
    playlistDao.insertPlaylistSongs(entities)
    // Throws if MusicService.instance is null, and this runs after the insert, so the rows are
    // already saved.
    MusicService.instance!!.playlistsChanged = true
}
