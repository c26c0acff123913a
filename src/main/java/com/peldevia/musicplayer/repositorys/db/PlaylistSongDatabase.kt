package com.peldevia.musicplayer.repositorys.db

import android.content.Context
import app.playlist.PlaylistDao
import androidx.room.Room
import androidx.room.RoomDatabase

abstract class PlaylistSongDatabase : RoomDatabase() {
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
                val databaseBuilder = Room.databaseBuilder(context.applicationContext,
                    PlaylistSongDatabase::class.java,
                    "song_database")
                databaseBuilder.fallbackToDestructiveMigration()
                val database = databaseBuilder.build()
                INSTANCE = database
                return database
            }
        }
    }
}
