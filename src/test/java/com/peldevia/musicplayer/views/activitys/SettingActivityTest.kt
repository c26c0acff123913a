/*
 * Checks the text colour setting. Tapping the third swatch must send the green text colour to
 * observers of the shared colour value, store it under TEXT_COLOR and move the check mark from the
 * first swatch to the third.
 */
package com.peldevia.musicplayer.views.activitys

import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.prefs.SharedPrefs
import media.best.audio.music.sound.musicplayer.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import app.core.ViewIds
import android.os.Looper
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SettingActivityTest {
    @Test
    fun chosenTextColourIsStoredAndReachesTheScreensThatShowText() {
        // Reset to 0 so that the green chosen below is a change the observer records.
        SharedPrefs.defaultColor.value = 0
        val activity = Robolectric.buildActivity(SettingActivity::class.java).setup().get()
        val applied = mutableListOf<Int>()
        // applied collects every value that is emitted, so last() is the colour the tap produced.
        SharedPrefs.defaultColor.observe(activity) { applied.add(it) } // as PlayerActivity and the song lists do
        val list = activity.findViewById<RecyclerView>(R.id.rv_choose_color)

        list.findViewHolderForAdapterPosition(2)!!.itemView.findViewById<View>(ViewIds.image_bg_color).performClick()
        shadowOf(Looper.getMainLooper()).idle()

        val green = ContextCompat.getColor(activity, R.color.green_text)
        assertEquals(green, applied.last())
        assertEquals(green, SharedPrefs.getPreference(activity, "TEXT_COLOR", 0))
        assertEquals(View.VISIBLE, list.findViewHolderForAdapterPosition(2)!!.itemView.findViewById<View>(ViewIds.img_color_choose).visibility)
        assertEquals(View.GONE, list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(ViewIds.img_color_choose).visibility)
    }
}
