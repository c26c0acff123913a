/*
 * Deletes one playlist in a transaction by binding playlistId to parameter 1 of the DAO's pooled
 * deletePlaylistStatement.
 */
package app.playlist;

import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.concurrent.Callable;

import kotlin.Unit;

public class DeletePlaylistCallable implements Callable<Unit> {

    public final PlaylistDaoImpl dao;
    public final String playlistId;

    public DeletePlaylistCallable(PlaylistDaoImpl dao, String playlistId) {
        this.dao = dao;
        this.playlistId = playlistId;
    }

    @Override
    public Unit call() {
        SupportSQLiteStatement stmt = dao.deletePlaylistStatement.acquire();
        String _tmp = this.playlistId;
        // A null id is bound as SQL NULL with bindNull instead of being passed to bindString.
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
            // The transaction commits only if setTransactionSuccessful was reached. The statement
            // then goes back to the pool even when the update throws.
            dao.database.endTransaction();
            dao.deletePlaylistStatement.release(stmt);
        }
    }
}
