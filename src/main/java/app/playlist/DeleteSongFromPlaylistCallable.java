/*
 * Removes one song from one playlist by binding the song id to parameter 1 and the playlist id to
 * parameter 2 of the DAO's pooled deleteSongStatement, then running it in a transaction.
 */
package app.playlist;

import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.concurrent.Callable;

import kotlin.Unit;

public class DeleteSongFromPlaylistCallable implements Callable<Unit> {

    public final PlaylistDaoImpl dao;
    public final int songId;
    public final String playlistId;

    public DeleteSongFromPlaylistCallable(PlaylistDaoImpl dao, int songId, String playlistId) {
        this.dao = dao;
        this.songId = songId;
        this.playlistId = playlistId;
    }

    @Override
    public Unit call() {
        SupportSQLiteStatement stmt = dao.deleteSongStatement.acquire();
        // The int id is widened to long because bindLong is the only integer binder.
        long songId = this.songId;
        stmt.bindLong(1, songId);
        String _tmp = this.playlistId;
        if (_tmp == null) {
            stmt.bindNull(2);
        } else {
            stmt.bindString(2, _tmp);
        }
        dao.database.beginTransaction();
        try {
            stmt.executeUpdateDelete();
            dao.database.setTransactionSuccessful();
            return Unit.INSTANCE;
        } finally {
            // The transaction is rolled back unless it was marked successful, and the pooled
            // statement is always released.
            dao.database.endTransaction();
            dao.deleteSongStatement.release(stmt);
        }
    }
}
