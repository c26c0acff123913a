/*
 * Builds a details dialog for one artist. In onCreate it looks up the entry in artistList whose
 * artistId matches, shows its name, song count and total playing time, loads album art, and keeps
 * that artist's songs in songs. The play-shuffle row passes those songs to the running
 * MusicService as a playlist starting at index 0, with shuffle turned on. If no artist matches,
 * songs stays empty, the fields keep their layout text, and the row ignores clicks.
 */
package app.dialog

import android.app.Dialog
import android.content.ContentUris
import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.core.ViewIds
import app.model.Artist
import app.model.Song
import com.bumptech.glide.Glide
import com.peldevia.musicplayer.service.MusicService
import media.best.audio.music.sound.musicplayer.R

/**
 * The cover art is read from artistList[position], not from the artist that matched artistId, so
 * position must be a valid index into artistList.
 */
class ArtistMoreDialog(
    context: Context,
    val artistId: Int,
    val artistList: List<Artist>,
    val position: Int
) :
    Dialog(context) {
    /**
     * Filled only in onCreate. The shuffle click checks that it is not empty before indexing it.
     */
    var songs: List<Song> = ArrayList()


    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_artist_more)

        for (artist in artistList) {
            if (artist.artistId == artistId) {
                val artistName = findViewById<TextView>(ViewIds.text_artist_name_dam)
                artistName.text = artist.artistName
                val tvNumSong = findViewById<TextView>(ViewIds.tv_song_number_dam)
                tvNumSong.text = artist.getSongCountLabel(context)
                val tvDuration = findViewById<TextView>(ViewIds.tv_duration_dam)
                val sbDuration = StringBuilder()
                sbDuration.append(context.getString(R.string.duration)).append(' ')
                var hour = 0L
                var minute = 0L
                var second = 0L
                // Each song's milliseconds are split into second, minute and hour parts, and each
                // part is summed separately, so second and minute can exceed 59. For example, two
                // songs of 90000 ms give second 60 and minute 2.
                for (song in artist.songs) {
                    val duration = song.duration
                    second = second + duration / 1000 % 60
                    minute = minute + duration / (1000 * 60) % 60
                    hour = hour + duration / (1000 * 60 * 60) % 24
                }
                // Rebuilds a millisecond total so the next lines can carry overflow: 2 min plus 60
                // s gives 180000 ms, which becomes h 0, m 3, s 0. Hours wrap at 24.
                val total = hour * 3600 * 1000 + minute * 60 * 1000 + second * 1000
                var h = (total / (1000 * 60 * 60) % 24).toInt()
                var m = (total / (1000 * 60) % 60).toInt()
                var s = (total / 1000).toInt() % 60
                // For h 0 the hour part is empty, so the string is ":03:00". The check below then
                // turns it into "03:00".
                var time = this@ArtistMoreDialog.formatTwoDigits(h, false) + ":" +
                    this@ArtistMoreDialog.formatTwoDigits(m, true) + ":" +
                    this@ArtistMoreDialog.formatTwoDigits(s, true)
                // Without hours the text starts with a separator; drop it
                if (time[0] == ':') {
                    time = time.replaceFirst(":", "")
                }
                tvDuration.text = sbDuration.append(time).toString()

                // Appends the first song's albumId to the media store album-art content URI.
                val uri = ContentUris.withAppendedId(
                    Uri.parse("content://media/external/audio/albumart"),
                    artistList[position].getFirstSong().albumId.toLong()
                )

                // Glide shows the placeholder drawable until the bitmap loads, then center-crops
                // it into the image view.
                val requestBuilder = Glide.with(context).asBitmap()
                requestBuilder.load(uri)
                    .placeholder(R.drawable.ar).centerCrop().into(findViewById<ImageView>(ViewIds.image_artist))

                songs = artist.songs
                // Only the first artist with a matching id is used.
                break


            }
        }

        val containerPlayShuffle = findViewById<LinearLayout>(ViewIds.container_play_shuffle)

        containerPlayShuffle.setOnClickListener {
            if (songs.isNotEmpty()) {
                val service = MusicService.instance
                // With no running service, both calls are skipped, but the dialog is still
                // dismissed.
                service?.currentSongLive?.setValue(
                    songs.get(0)
                )
                // Passes a mutable copy of songs, starting at index 0 and tagged with the first
                // song's artistId.
                service?.setPlaylist(songs.toMutableList(), 0, songs[0].artistId)
                service?.player?.setShuffleModeEnabled(true)
                dismiss()
            }
        }
    }

    /**
     * 0 gives "" when padZero is false and "00" when it is true. Values 1 to 9 get a leading zero.
     * Anything else, including 10, negative numbers and null, is returned as plain toString text.
     */
    fun formatTwoDigits(integer: Int?, padZero: Boolean): String {
        return if (integer == 0) {
            if (!padZero) "" else "0" + integer
        } else if (integer == 1) {
            "0" + integer
        } else if (integer == 2) {
            "0" + integer
        } else if (integer == 3) {
            "0" + integer
        } else if (integer == 4) {
            "0" + integer
        } else if (integer == 5) {
            "0" + integer
        } else if (integer == 6) {
            "0" + integer
        } else if (integer == 7) {
            "0" + integer
        } else if (integer == 8) {
            "0" + integer
        } else if (integer != 9) integer.toString() else "0$integer"
    }

}
