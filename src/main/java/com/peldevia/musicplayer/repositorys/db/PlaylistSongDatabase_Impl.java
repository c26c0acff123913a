/*
 * Room-generated database implementation for schema version 3 with two tables, one holding
 * playlists and one linking playlist ids to song ids. createOpenHelper wires a RoomOpenHelper
 * delegate that creates, drops, migrates and checks these tables, and passes the configuration to
 * the configured SQLite helper factory. createInvalidationTracker tells Room which tables to watch
 * for changes. clearAllTables empties both tables in one transaction. playlistSongDao lazily
 * creates one shared DAO bound to this database.
 */
package com.peldevia.musicplayer.repositorys.db;

import android.content.Context;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import app.playlist.PlaylistDao;
import app.playlist.PlaylistDaoImpl;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

public final class PlaylistSongDatabase_Impl extends PlaylistSongDatabase {
  /**
   * Volatile so the unlocked first check in playlistSongDao sees a DAO fully built by another
   * thread.
   */
  public volatile PlaylistDao playlistSongDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config) {
    // The 3 is the schema version; the first hash string after the delegate is the same one
    // written into room_master_table, which Room compares on open to detect a changed schema.
    RoomOpenHelper _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(3) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // IF NOT EXISTS keeps a repeated call from failing on tables that already exist.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Playlist` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `playlistId` TEXT NOT NULL, `name` TEXT NOT NULL)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `PlaylistSongEntity` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `playlistId` TEXT NOT NULL, `songId` INTEGER NOT NULL)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE with the fixed id 42 keeps a single row, so the stored identity hash
        // is overwritten rather than duplicated.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \'52b3f7573ee3b2eb6d802896e4d42f1d\')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `Playlist`");
        _db.execSQL("DROP TABLE IF EXISTS `PlaylistSongEntity`");
        // After both tables are dropped, each registered callback is told a destructive migration
        // happened; the null check covers a database built without callbacks.
        if (PlaylistSongDatabase_Impl.this.mCallbacks != null) {
          int _size = PlaylistSongDatabase_Impl.this.mCallbacks.size();
          for (int _i = 0; _i < _size; _i++) {
            PlaylistSongDatabase_Impl.this.mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        if (PlaylistSongDatabase_Impl.this.mCallbacks != null) {
          int _size = PlaylistSongDatabase_Impl.this.mCallbacks.size();
          for (int _i = 0; _i < _size; _i++) {
            PlaylistSongDatabase_Impl.this.mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      protected void onOpen(SupportSQLiteDatabase _db) {
        // The database handle and invalidation tracker are set up before the callbacks run, so
        // callbacks that query or observe tables find them ready.
        PlaylistSongDatabase_Impl.this.mDatabase = _db;
        PlaylistSongDatabase_Impl.this.internalInitInvalidationTracker(_db);
        if (PlaylistSongDatabase_Impl.this.mCallbacks != null) {
          int _size = PlaylistSongDatabase_Impl.this.mCallbacks.size();
          for (int _i = 0; _i < _size; _i++) {
            PlaylistSongDatabase_Impl.this.mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        // Drops Room's FTS sync triggers before a migration runs.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      // Compares the expected table definitions with the ones found in the database
      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        final HashMap<String, TableInfo.Column> _columnsPlaylist = new HashMap<String, TableInfo.Column>(3);
        // Column arguments are name, SQL type, NOT NULL flag, primary-key position, default value
        // and origin; id is the only key column, at position 1, and the only one without NOT NULL.
        _columnsPlaylist.put("id", new TableInfo.Column("id", "INTEGER", false, 1, null, 1));
        _columnsPlaylist.put("playlistId", new TableInfo.Column("playlistId", "TEXT", true, 0, null, 1));
        _columnsPlaylist.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysPlaylist = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesPlaylist = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoPlaylist = new TableInfo("Playlist", _columnsPlaylist, _foreignKeysPlaylist, _indicesPlaylist);
        // TableInfo.read loads the live definition from the database so it can be compared with
        // the expected one.
        final TableInfo _existingPlaylist = TableInfo.read(_db, "Playlist");
        // The first table that differs stops validation, and its expected and found definitions go
        // into the failure message; the second table is checked only if the first matches.
        if (! _infoPlaylist.equals(_existingPlaylist)) {
          return new RoomOpenHelper.ValidationResult(false, "Playlist(app.playlist.Playlist).\n"
                  + " Expected:\n" + _infoPlaylist + "\n"
                  + " Found:\n" + _existingPlaylist);
        }
        final HashMap<String, TableInfo.Column> _columnsPlaylistSongEntity = new HashMap<String, TableInfo.Column>(3);
        _columnsPlaylistSongEntity.put("id", new TableInfo.Column("id", "INTEGER", false, 1, null, 1));
        _columnsPlaylistSongEntity.put("playlistId", new TableInfo.Column("playlistId", "TEXT", true, 0, null, 1));
        _columnsPlaylistSongEntity.put("songId", new TableInfo.Column("songId", "INTEGER", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysPlaylistSongEntity = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesPlaylistSongEntity = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoPlaylistSongEntity = new TableInfo("PlaylistSongEntity", _columnsPlaylistSongEntity, _foreignKeysPlaylistSongEntity, _indicesPlaylistSongEntity);
        final TableInfo _existingPlaylistSongEntity = TableInfo.read(_db, "PlaylistSongEntity");
        if (! _infoPlaylistSongEntity.equals(_existingPlaylistSongEntity)) {
          return new RoomOpenHelper.ValidationResult(false, "PlaylistSongEntity(app.playlist.PlaylistSongEntity).\n"
                  + " Expected:\n" + _infoPlaylistSongEntity + "\n"
                  + " Found:\n" + _existingPlaylistSongEntity);
        }
        // Both tables matched, so the database is accepted with no message.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "52b3f7573ee3b2eb6d802896e4d42f1d", "be92d6cb6503eccfea5084d407034a3e");
    final Context _context = config.context;
    final String _name = config.name;
    // A null context is rejected here, before any helper is built.
    if (_context == null) {
      throw new IllegalArgumentException("Must set a non-null context to create the configuration.");
    }
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(_context)
        .name(_name)
        .callback(_openCallback)
        .build();
    // The actual SQLite helper comes from the factory in the configuration and uses the Room
    // callback built above.
    return config.sqliteOpenHelperFactory.create(_sqliteConfig);
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // Both maps are empty because there are no FTS shadow tables and no views, so only the two
    // named tables are tracked for change notifications.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "Playlist","PlaylistSongEntity");
  }

  @Override
  public void clearAllTables() {
    // Throws when called on the main thread, unless the configuration allows main-thread queries.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // Both DELETEs run in one transaction: if either fails, setTransactionSuccessful is skipped
      // and endTransaction in the finally block rolls both back.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `Playlist`");
      _db.execSQL("DELETE FROM `PlaylistSongEntity`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
    }
  }

  @Override
  public PlaylistDao playlistSongDao() {
    // Double-checked creation: once the DAO exists this path returns without locking, and the
    // second check inside the lock keeps two threads from each building one.
    if (playlistSongDao != null) {
      return playlistSongDao;
    } else {
      synchronized(this) {
        if(playlistSongDao == null) {
          playlistSongDao = new PlaylistDaoImpl(this);
        }
        return playlistSongDao;
      }
    }
  }
}
