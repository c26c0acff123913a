package app.playlist;

import android.database.Cursor;

import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Declared as a query returning a list of Playlist, but it has no call method body shown here.
 */
public class QueryPlaylistsCallable implements Callable<List<Playlist>> {

    public k_query_holder_placeholder_removed unused_never;
}
