package app.playlist

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * A null id lets Room generate the key on insert.
 */
@Entity
data class PlaylistSongEntity(
        @PrimaryKey(autoGenerate = true) val id: Int?,
        @ColumnInfo val playlistId: String,
        @ColumnInfo val songId: Int
) {
}
