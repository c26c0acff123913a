/*
 * Provides one Room database for playlist songs per process, built on first request and reused
 * afterwards. getInstance uses double-checked locking on a volatile field, so concurrent first
 * callers end up with the same instance.
 */
package com.peldevia.musicplayer.repositorys.db

import android.content.Context
import app.playlist.PlaylistDao
import androidx.room.Room
import androidx.room.RoomDatabase

/**
 * Room generates the concrete subclass and the DAO implementation at build time.
 */
abstract class PlaylistSongDatabase : RoomDatabase() {
    abstract fun playlistSongDao(): PlaylistDao


    companion object {
        /**
         * Volatile makes the write inside the lock visible to threads that read it without
         * locking.
         */
        @Volatile
        private var INSTANCE: PlaylistSongDatabase? = null
        fun getInstance(context: Context): PlaylistSongDatabase {
            val existing = INSTANCE
            if (existing != null) {
                return existing
            }
            // The instance is checked again inside the lock, so two threads that both saw null
            // build only one database.
            synchronized(this) {
                INSTANCE?.let { return it }
                // Uses the application context so the database does not hold a reference to an
                // activity.
                val databaseBuilder = Room.databaseBuilder(context.applicationContext,
                    PlaylistSongDatabase::class.java,
                    "song_database")
                // If the schema version changes without a migration, the tables are dropped and
                // recreated, so stored playlists are lost.
                databaseBuilder.fallbackToDestructiveMigration()
                val database = databaseBuilder.build()
                INSTANCE = database
                return database
            }
        }
    }
}
