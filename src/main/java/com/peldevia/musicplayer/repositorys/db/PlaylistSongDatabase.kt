package com.peldevia.musicplayer.repositorys.db

import android.content.Context
import app.playlist.PlaylistDao
import g.w.i_2

abstract class PlaylistSongDatabase : i_2() {
    abstract fun playlistSongDao(): PlaylistDao


    companion object {
        @Volatile
        private var INSTANCE: PlaylistSongDatabase? = null
        fun getInstance(context: Context): PlaylistSongDatabase {
            val existing = INSTANCE
            if (existing != null) {
                return existing
            }
            // Inside the lock the instance is not checked again, so two threads that both saw null
            // will each build a database and the later one replaces the earlier.
            synchronized(this) {
                // The application context is used so the database holds no reference to an
                // activity.
                val databaseBuilder = f.a.b.a.a.a(context.applicationContext,
                    PlaylistSongDatabase::class.java,
                    "song_database")
                databaseBuilder.j = false
                databaseBuilder.k = true
                val database = databaseBuilder.a() as PlaylistSongDatabase
                INSTANCE = database
                return database
            }
        }
    }
}
