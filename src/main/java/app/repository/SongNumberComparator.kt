/*
 * Orders songs ascending by their raw track number value.
 */
package app.repository

import app.model.Song

object SongNumberComparator: Comparator<Song> {
    override fun compare(o1: Song, o2: Song): Int {
        return o1.songNumber - o2.songNumber
    }
}
