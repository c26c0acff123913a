/*
 * Groups songs under an artist whose id and name are read from the first song, or from a -1
 * placeholder song when the list is empty. Equality is the default reference equality, and the
 * song count label puts the list size before a string resource, so 3 songs gives "3 " followed by
 * that text.
 */
package app.model

import android.content.Context
import android.net.Uri

import media.best.audio.music.sound.musicplayer.R

class Artist {
    val songs: MutableList<Song> = mutableListOf()
    fun getFirstSong(): Song {
        return if (songs.isNotEmpty()) songs[0] else Song(-1, Uri.parse(""), "", -1, -1, -1, "", -1, -1, "", -1, "", "")
    }

    val artistId: Int
        get() = getFirstSong().artistId

    val artistName: String
        get() = getFirstSong().artistName

    override fun toString(): String {
        return "Artist{" +
                "songs=" + songs +
                '}'
    }

    fun getSongCountLabel(context: Context): String {
        return "${songs.size} " + context.getString(R.string.song_number)
    }
}
