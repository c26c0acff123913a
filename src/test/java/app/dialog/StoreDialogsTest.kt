/*
 * Checks the clicks of RateAppDialog and HotAppDialog through two effects. The first is the
 * RATE_FIVE_STAR preference in SharedPrefs. The second is the next activity intent recorded by
 * Robolectric's shadow of the activity. Expected store intents are built by storeIntent and
 * compared as URI strings.
 */
package app.dialog

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.View
import app.core.ViewIds
import app.prefs.SharedPrefs
import com.peldevia.musicplayer.views.activitys.SettingActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class StoreDialogsTest {
    /**
     * JUnit creates a new test instance per test method, so each test gets its own
     * SettingActivity.
     */
    private val activity: Activity = Robolectric.buildActivity(SettingActivity::class.java).setup().get()

    /**
     * A view intent for the store's details page of the given package, limited to the store's app
     * package. Tests compare these through toUri(0), which carries the action, data and package.
     */
    private fun storeIntent(id: String): Intent = Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=$id"))
        .setPackage("com.android.vending")

    @Test
    fun rateDialogSendsFiveStarsToTheStoreFewerAreOnlyStoredLaterCloses() {
        // The flag is reset to 0 first, so a value left by an earlier run cannot make the
        // assertions pass.
        SharedPrefs.putPreference(activity, "RATE_FIVE_STAR", 0)
        var dialog = RateAppDialog(activity).apply { show() }
        // "Later" only dismisses the dialog: the flag stays 0.
        dialog.findViewById<View>(ViewIds.later).performClick()
        assertFalse(dialog.isShowing)
        assertEquals(0, SharedPrefs.getPreference(activity, "RATE_FIVE_STAR", 0))

        dialog = RateAppDialog(activity).apply { show() }
        // Three stars then send: nothing is started, and the flag is set to 1.
        dialog.findViewById<View>(ViewIds.star_three).performClick()
        dialog.findViewById<View>(ViewIds.send).performClick()
        assertEquals(null, shadowOf(activity).nextStartedActivity)
        assertEquals(1, SharedPrefs.getPreference(activity, "RATE_FIVE_STAR", 0))

        dialog = RateAppDialog(activity).apply { show() }
        // Five stars then send dismisses the dialog and opens the store page of the app's own
        // package.
        dialog.findViewById<View>(ViewIds.star_five).performClick()
        dialog.findViewById<View>(ViewIds.send).performClick()
        assertFalse(dialog.isShowing)
        assertEquals(storeIntent("media.best.audio.music.sound.musicplayer").toUri(0), shadowOf(activity).nextStartedActivity.toUri(0))
    }

    @Test
    fun hotAppsOpenTheirStorePages() {
        val dialog = HotAppDialog(activity).apply { show() }
        // Each promoted app's view opens that app's store page, one intent per click.
        dialog.findViewById<View>(ViewIds.ad_video_editor).performClick()
        assertEquals(storeIntent("media.editor.video.videoeditor").toUri(0), shadowOf(activity).nextStartedActivity.toUri(0))
        dialog.findViewById<View>(ViewIds.ad_ringtone).performClick()
        assertEquals(storeIntent("media.audio.ringtone.music.editor").toUri(0), shadowOf(activity).nextStartedActivity.toUri(0))
    }
}
