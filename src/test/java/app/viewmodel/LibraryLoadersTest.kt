/*
 * Runs the album, artist, folder and genre loaders and MainViewModel.loadSongs against
 * MediaStoreProvider, then reads what MediaStoreRepository publishes. Values reach the
 * repository's LiveData only after idle() runs the pending main-looper work. The search test
 * builds SearchViewModel rows from loaded albums and artists plus a song list, with header strings
 * before each group.
 */
package app.viewmodel

import android.os.Looper
import app.model.Album
import app.model.Artist
import app.model.Song
import app.repository.MediaStoreRepository
import kotlinx.coroutines.runBlocking
import mediastore.MediaStoreProvider
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The tab loaders and the search over the media-store stand-in, published where the tabs watch. */
@RunWith(RobolectricTestRunner::class)
class LibraryLoadersTest {
    /**
     * These are getters, so each access asks again for the application and the repository
     * singleton.
     */
    private val context get() = RuntimeEnvironment.getApplication()
    private val repository get() = MediaStoreRepository.getInstance()

    @Before
    fun mediaStore() {
        // Runs before each test, so every loader sees the same four songs.
        Robolectric.setupContentProvider(MediaStoreProvider::class.java, "media")
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Test
    fun albumsArtistsFoldersAndGenresTabsGetTheirGroupsWithCounts() = runBlocking {
        // Albums sorted by name, descending: Night Shift, then Dust, then Coastline.
        albumListCoroutine(context, "ALBUM", "DESC")
        loadArtistsCoroutine(context, "TRACK_NUMBER", "ASC")
        loadFoldersCoroutine(context)
        LoadGenresCoroutine(context)()
        idle()
        assertEquals(listOf("Night Shift" to 1, "Dust" to 1, "Coastline" to 2),
            repository.albumsLiveData.value!!.map { it.albumName to it.songs.size })
        assertEquals(listOf("Morning Tide", "Salt Wind"), repository.albums.first { it.albumName == "Coastline" }.songs.map { it.title })
        assertEquals("Harbor Lights" to 2, repository.artistsLiveData.value!!.last().let { it.artistName to it.songs.size })
        // All four songs live in the one folder "media".
        assertEquals(mapOf("media" to 4), repository.songsByFolderLiveData.value!!.mapValues { it.value.size })
        assertEquals(mapOf("Jazz" to 1, "Rock" to 1, "Pop" to 2), repository.songsByGenreLiveData.value!!.mapValues { it.value.size })
    }

    @Test
    fun songsLoadedForOnceReachTheReturnedList() {
        // The returned LiveData is filled asynchronously. The loop polls up to 50 times with 20 ms
        // sleeps, about one second, and idles the main looper each time so a posted value lands.
        val loaded = MainViewModel(context).loadSongs(context, permanent = false)
        repeat(50) { if (loaded.value == null) { Thread.sleep(20); idle() } }
        assertEquals(listOf("Blue Hour", "Iron Road", "Morning Tide", "Salt Wind"), loaded.value!!.map { it.title })
    }

    @Test
    fun searchListsMatchingAlbumsArtistsAndSongsInTheTabsOrder() = runBlocking {
        albumListCoroutine(context, "ALBUM", "ASC")
        loadArtistsCoroutine(context, "ARTIST", "ASC")
        idle()
        val songs = repository.querySongs(context = context).toMutableList()
        val viewModel = SearchViewModel()
        // Matching is by substring: titles and names without an "o", such as Salt Wind, Dust and
        // Night Shift, are absent. Header entries are plain strings placed before each group.
        SearchAllCoroutine(viewModel, songs, "o", 2, mutableListOf())(this)
        val rows = viewModel.listLiveData.value!!.map {
            // Anything that is not a model is a header, marked with "# " so it can be told apart
            // in the expected list.
            when (it) { is Artist -> it.artistName; is Album -> it.albumName; is Song -> it.title; else -> "# $it" }
        }
        assertEquals(listOf("# Artists", "Nora Vale", "Harbor Lights", "# Albums", "Coastline", "# Songs", "Blue Hour", "Iron Road", "Morning Tide"), rows)
        // "harbor" matches one artist regardless of case. The list holds just the header and the
        // same Artist instance the repository keeps.
        SearchAllCoroutine(viewModel, songs, "harbor", 0, mutableListOf())(this)
        assertEquals(listOf("Artists", repository.artists.first { it.artistName == "Harbor Lights" }), viewModel.listLiveData.value)
    }
}
