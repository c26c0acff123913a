/*
 * Registers MediaStoreProvider under the "media" authority and reads songs through
 * MediaStoreRepository.querySongs. It checks each column of the title-ordered result and the album
 * and artist ids shared by two songs. It also looks up each song's genre through the platform's
 * per-audio genres URI.
 */
package app.repository

import android.provider.MediaStore
import mediastore.MediaStoreProvider
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class MediaStoreRepositoryTest {

    @Test
    fun readsTheTaggedSongsOfTheMediaStoreAndTheirGenres() {
        // "media" is the MediaStore authority, so the content resolver's media queries reach this
        // provider.
        Robolectric.setupContentProvider(MediaStoreProvider::class.java, "media")
        val context = RuntimeEnvironment.getApplication()
        val songs = MediaStoreRepository.getInstance().querySongs(context = context)

        // Rows come back in title order, and every other list below follows the same order.
        assertEquals(listOf("Blue Hour", "Iron Road", "Morning Tide", "Salt Wind"), songs.map { it.title })
        assertEquals(listOf("Nora Vale", "The Gravel", "Harbor Lights", "Harbor Lights"), songs.map { it.artistName })
        assertEquals(listOf("Night Shift", "Dust", "Coastline", "Coastline"), songs.map { it.albumName })
        assertEquals(listOf(1567L, 1071L, 2064L, 1071L), songs.map { it.duration })
        assertEquals(listOf(2021, 2015, 2019, 2019), songs.map { it.year })
        assertEquals(setOf("media"), songs.map { it.containingFolder }.toSet())
        // one album and one artist for the two Coastline songs, in track order
        val coastline = songs.filter { it.albumId == songs[2].albumId }.sortedWith(SongNumberComparator)
        assertEquals(listOf("Morning Tide", "Salt Wind"), coastline.map { it.title })
        assertEquals(listOf(songs[2].artistId), coastline.map { it.artistId }.distinct())
        // Four songs share three album ids, because the two Coastline songs have one.
        assertEquals(3, songs.map { it.albumId }.distinct().size)

        // the genre of each song, asked for as LoadGenresCoroutine asks for it
        val genres = songs.map { song ->
            context.contentResolver.query(MediaStore.Audio.Genres.getContentUriForAudioId("external", song.id),
                arrayOf(MediaStore.Audio.Media._ID, MediaStore.Audio.Genres.NAME), null, null, null)!!.use {
                it.moveToNext()
                it.getString(it.getColumnIndexOrThrow(MediaStore.Audio.Genres.NAME))
            }
        }
        assertEquals(listOf("Jazz", "Rock", "Pop", "Pop"), genres)
    }
}
