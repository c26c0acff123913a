package app.playlist

import androidx.room.Dao

/**
 * Room generates the implementation of this annotated interface at build time.
 */
@Dao
interface PlaylistDao {
}
