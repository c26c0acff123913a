/*
 * Checks the theme picker. Picking the fourth row's theme must show its colour in the preview once
 * Glide has loaded it. It must also store bg03 in the shared value and under THEME_CURRENT, and
 * move the check mark. A screen opened afterwards must take the matching bar colour as its window
 * background.
 */
package com.peldevia.musicplayer.views.activitys

import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.ColorDrawable
import android.os.Looper
import android.view.View
import android.widget.ImageView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.core.ViewIds
import app.prefs.SharedPrefs
import media.best.audio.music.sound.musicplayer.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ThemePickerActivityTest {
    /** Runs the main looper until Glide's background decode has delivered [done]. */
    private fun waitFor(done: () -> Boolean) {
        // Returns as soon as done() holds, after at most 1000 rounds of about 10 ms.
        repeat(1000) { shadowOf(Looper.getMainLooper()).idle(); if (done()) return; Thread.sleep(10) }
    }

    /**
     * Gives 0 until the view holds a bitmap, so waiting on a colour fails cleanly instead of
     * throwing.
     */
    private fun pixel(view: ImageView) = (view.drawable as? BitmapDrawable)?.bitmap?.getPixel(0, 0) ?: 0

    @Test
    fun chosenBackgroundIsShownStoredAndTakenByTheOtherScreens() {
        // Starts from bg01 so that choosing bg03 is a change.
        SharedPrefs.defaultBackground.value = R.drawable.bg01
        val activity = Robolectric.buildActivity(ThemePickerActivity::class.java).setup().get()
        val list = activity.findViewById<RecyclerView>(ViewIds.rv_themes_picker)
        fun row(position: Int) = list.findViewHolderForAdapterPosition(position)!!.itemView

        row(3).findViewById<View>(ViewIds.image_theme).performClick() // bg03
        val preview = activity.findViewById<ImageView>(ViewIds.bg_theme)
        // Glide decodes off the main thread, so the test polls until the preview's top-left pixel
        // matches.
        waitFor { pixel(preview) == 0xFF43A047.toInt() } // theme03's colour
        assertEquals(0xFF43A047.toInt(), pixel(preview))
        assertEquals(R.drawable.bg03, SharedPrefs.defaultBackground.value)
        assertEquals(R.drawable.bg03, SharedPrefs.getPreference(activity, "THEME_CURRENT", 0))
        assertEquals(View.VISIBLE, row(3).findViewById<View>(ViewIds.img_choose).visibility)
        assertEquals(View.GONE, row(1).findViewById<View>(ViewIds.img_choose).visibility)

        // Only opened here, after the choice, to show that a different screen reads the chosen
        // background.
        val other = Robolectric.buildActivity(ProVersionActivity::class.java).setup().get()
        assertEquals(ContextCompat.getColor(other, R.color.bg_enqueue_bar03), (other.window.decorView.background as ColorDrawable).color)
    }
}
