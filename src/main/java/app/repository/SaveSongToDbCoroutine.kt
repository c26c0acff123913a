package app.repository

import android.content.Context

import app.playlist.PlaylistSongEntity

import com.peldevia.musicplayer.repositorys.db.PlaylistSongDatabase
import com.peldevia.musicplayer.service.MusicService

/**
 * Inserts one row per song id under the given playlist name, then signals loading through the
 * service.
 */
suspend fun saveSongToDbCoroutine(songIds: List<Int>, playlistName: String,context: Context) {
    val savedSongIds: MutableList<PlaylistSongEntity> = mutableListOf()
    songIds.indices.forEach { i ->
        savedSongIds.add(PlaylistSongEntity(null, playlistName, songIds[i]))
    }
    val playlistDb = PlaylistSongDatabase.getInstance(context)
    val playlistDao = playlistDb.playlistSongDao()
    playlistDao.insertPlaylistSongs(savedSongIds)
    // Throws if MusicService.instance is null, and this runs after the insert, so the rows are
    // already saved.
    MusicService.instance!!.ready = true
}
