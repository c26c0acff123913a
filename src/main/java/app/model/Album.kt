/*
 * Groups songs into an album whose id and name are read from the first song in the list, or from a
 * placeholder song with id -1 and an empty name when the list is empty. Equality and hash depend
 * only on the song list, so two albums holding equal songs in the same order are equal.
 */
package app.model

import android.net.Uri

class Album {
    val songs: MutableList<Song> = mutableListOf()
    fun getFirstSong(): Song {
        return if (songs.isNotEmpty()) songs[0] else Song(-1, Uri.parse(""), "", -1, -1, -1, "", -1, -1, "", -1, "", "")
    }

    val albumId: Int
        get() = getFirstSong().albumId

    val albumName: String
        get() = getFirstSong().albumName

    override fun equals(o: Any?): Boolean {
        if (this === o) return true
        if (o == null || javaClass != o.javaClass) return false
        val album = o as Album
        return songs == album.songs
    }

    override fun hashCode(): Int {
        return songs.hashCode()
    }

    override fun toString(): String {
        return "Album{" +
                "songs=" + songs +
                '}'
    }
}
