/*
 * Supplies six tabs for the main pager, each a fragment paired with a title by index. The fragment
 * instances are created once, when the adapter is built, and handed out by position; behavior is
 * passed straight to FragmentPagerAdapter.
 */
package app.adapter

import android.content.Context
import androidx.fragment.app.Fragment
import com.peldevia.musicplayer.views.fragments.AlbumFragment
import com.peldevia.musicplayer.views.fragments.ArtistFragment
import com.peldevia.musicplayer.views.fragments.FolderFragment
import com.peldevia.musicplayer.views.fragments.GenresFragment
import com.peldevia.musicplayer.views.fragments.PlayListFragment
import com.peldevia.musicplayer.views.fragments.SongFragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import media.best.audio.music.sound.musicplayer.R

class MainPagerAdapter(
    fm: FragmentManager,
    behavior: Int,
    val context: Context
) : FragmentPagerAdapter(fm, behavior) {

    /**
     * Must keep the same order and length as fragments, because a page's title is read with the
     * same position as the page itself.
     */
    val tabTitleIds = listOf(
        R.string.album_tab,
        R.string.songs_tab,
        R.string.artist_tab,
        R.string.genres_tab,
        R.string.playlist_tab,
        R.string.folder_tab,
    )

    val fragments: List<Fragment> = listOf(
        AlbumFragment(),
        SongFragment(),
        ArtistFragment(),
        GenresFragment(),
        PlayListFragment(),
        FolderFragment()
    )

    override fun getCount(): Int = fragments.size

    /**
     * Returns the same instance each time a given position is requested.
     */
    override fun getItem(position: Int): Fragment = fragments[position]

    override fun getPageTitle(position: Int): CharSequence? {
        return context.getString(tabTitleIds[position])
    }

    /**
     * Returning POSITION_NONE makes every page count as changed on refresh, so the pages are
     * rebuilt.
     */
    override fun getItemPosition(`object`: Any): Int {
        return POSITION_NONE
    }

}
