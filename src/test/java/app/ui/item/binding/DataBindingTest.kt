/*
 * Inflates layouts through DataBindingUtil, so DataBinderMapperImpl chooses the binding classes.
 * It sets a model on each binding and runs executePendingBindings. Then it reads the bound text
 * views.
 */
package app.ui.item.binding

import android.net.Uri
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.databinding.DataBindingUtil
import app.model.Artist
import app.model.Song
import media.best.audio.music.sound.musicplayer.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class DataBindingTest {
    private val context = RuntimeEnvironment.getApplication()
    private fun song(title: String, artist: String, duration: Long) =
        Song(1, Uri.EMPTY, title, 1, 2020, duration, "/music", 0, 3, "Blue", 4, artist, "0")

    @Test
    fun inflatedRowsGetTheAppBindingsAndShowTheirModels() {
        val parent = FrameLayout(context)
        // Inflating item_song passes the mapper's tag check and yields the ItemSongBinding
        // implementation.
        val row: ItemSongBinding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.item_song, parent, false)
        row.song = song("Salt", "Nina", 185000)
        row.executePendingBindings()
        assertEquals("Nina", row.tvArtistName.text.toString())
        // 185000 ms is 185 s, which is 3 min 5 s and is shown as "3:05".
        assertEquals("3:05", row.tvSongTime.text.toString())
        // The binding is kept on its root view, so looking it up from the root gives back the same
        // instance.
        assertEquals(row, DataBindingUtil.getBinding<ItemSongBinding>(row.root))

        // item_artist maps to ArtistRowBindingImpl, and the test reaches it through its
        // ArtistRowBindingBase type.
        val artistRow: ArtistRowBindingBase = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.item_artist, parent, false)
        // The artist is given no name, only two songs, yet the row is expected to show the songs'
        // artist name and "2 songs".
        artistRow.setArtist(Artist().apply { songs.add(song("Salt", "Nina", 1)); songs.add(song("Wind", "Nina", 1)) })
        artistRow.executePendingBindings()
        assertEquals(listOf("Nina", "2 songs"), listOf(artistRow.nameText.text.toString(), artistRow.songCountText.text.toString()))
    }
}
