/*
 * Runs the supplied Room query against the DAO's database and maps each cursor row to a Playlist,
 * finding columns by name. The query is released in the finally block, so each instance should be
 * called only once.
 */
package app.playlist;

import android.database.Cursor;

import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Reads every row of the Playlist table into Playlist objects.
 */
public class QueryPlaylistsCallable implements Callable<List<Playlist>> {

    public final PlaylistDaoImpl dao;
    public final RoomSQLiteQuery statement;

    public QueryPlaylistsCallable(PlaylistDaoImpl dao, RoomSQLiteQuery statement) {
        this.dao = dao;
        this.statement = statement;
    }

    @Override
    public List<Playlist> call() {
        Cursor cursor = DBUtil.query(dao.database, statement, false, null);
        try {
            // Column indices are looked up once before the loop. A missing column throws instead
            // of reading the wrong field.
            int id = CursorUtil.getColumnIndexOrThrow(cursor, "id");
            int playlistId = CursorUtil.getColumnIndexOrThrow(cursor, "playlistId");
            int name = CursorUtil.getColumnIndexOrThrow(cursor, "name");
            // The list is sized to the row count so adding rows does not grow it.
            List<Playlist> result = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                Playlist playlist = new Playlist();
                // The id is checked with isNull so a NULL column becomes null rather than the 0
                // that getInt returns.
                playlist.setId(cursor.isNull(id) ? null : cursor.getInt(id));
                playlist.setPlaylistId(cursor.getString(playlistId));
                playlist.setName(cursor.getString(name));
                result.add(playlist);
            }
            return result;
        } finally {
            // The cursor is closed before the query is released, and both happen even if mapping a
            // row throws.
            cursor.close();
            statement.release();
        }
    }
}
