/*
 * Holds one track's MediaStore fields, and formats its duration as minutes and seconds.
 */
package app.model

import android.net.Uri

import java.util.Locale

data class Song(
    val id: Int,
    val uri: Uri,
    var title: String,
    val songNumber: Int,
    val year: Int,
    val duration: Long,
    val containingFolder: String,  // name of the folder that holds the track
    val dateModified: Long,
    val albumId: Int,
    var albumName: String,
    val artistId: Int,
    var artistName: String,
    val dateAdded: String,
    var genres: String = "<known>",
    var status: Int = 0
) {
    fun getFormattedDuration(): String {
        var minutes = duration / 1000 / 60
        var seconds = duration / 1000 % 60

        // A positive duration under 1000 would print 0:00, so it is read as seconds instead: 754
        // gives 12:34, while 125000 ms gives 2:05.
        if (duration > 0 && minutes == 0L && seconds == 0L) {
            minutes = duration / 60
            seconds = duration % 60
        }
        return String.format(Locale.getDefault(), "%01d:%02d", minutes, seconds)
    }
}
