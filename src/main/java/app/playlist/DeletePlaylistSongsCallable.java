/*
 * Deletes one playlist's songs in a transaction by binding playlistId to parameter 1 of the DAO's
 * pooled deleteSongsStatement.
 */
package app.playlist;

import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.concurrent.Callable;

import kotlin.Unit;

public class DeletePlaylistSongsCallable implements Callable<Unit> {

    public final PlaylistDaoImpl dao;
    public final String playlistId;

    public DeletePlaylistSongsCallable(PlaylistDaoImpl dao, String playlistId) {
        this.dao = dao;
        this.playlistId = playlistId;
    }

    @Override
    public Unit call() {
        SupportSQLiteStatement stmt = dao.deleteSongsStatement.acquire();
        String _tmp = this.playlistId;
        // A null id is bound as SQL NULL through bindNull.
        if (_tmp == null) {
            stmt.bindNull(1);
        } else {
            stmt.bindString(1, _tmp);
        }
        dao.database.beginTransaction();
        try {
            stmt.executeUpdateDelete();
            dao.database.setTransactionSuccessful();
            return Unit.INSTANCE;
        } finally {
            // If executeUpdateDelete throws, ending the transaction rolls it back. Releasing the
            // statement in the same finally block lets later calls acquire it again.
            dao.database.endTransaction();
            dao.deleteSongsStatement.release(stmt);
        }
    }
}
