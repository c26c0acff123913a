/*
 * Checks the pro-version screen across one purchase. With the shared pro flag off, the close
 * button appears only after 5 s of looper time, and buying with no store available changes
 * nothing. While unpaid, loading an interstitial clears canRequestInterstitial. An OK purchase
 * update then turns the flag and the PRO_VERSION preference on, and loading an interstitial leaves
 * canRequestInterstitial set. Tapping close finishes the screen.
 */
package com.peldevia.musicplayer.views.activitys

import android.os.Looper
import android.view.View
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import app.prefs.SharedPrefs
import com.peldevia.musicplayer.MusicApp
import media.best.audio.music.sound.musicplayer.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class ProVersionActivityTest {
    @Test
    fun unpaidUntilAPurchasedPurchaseTurnsProOnAndAdsStop() {
        // The flag is shared state that outlives a single test, so it is reset first.
        SharedPrefs.defaultFlag.value = false
        val app = MusicApp.instance
        val activity = Robolectric.buildActivity(ProVersionActivity::class.java).setup().get()
        val close = activity.findViewById<View>(R.id.img_close_layout_pro_version)
        assertEquals(View.GONE, close.visibility)
        // Moves the main looper clock 5 s forward so the delayed reveal of the close button runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5))
        assertEquals(View.VISIBLE, close.visibility)

        activity.findViewById<View>(R.id.btn_buy_now).performClick() // no store: nothing to buy
        assertEquals(false, SharedPrefs.defaultFlag.value)
        app.loadInterstitial()
        assertFalse(app.canRequestInterstitial) // unpaid: an ad was requested

        // Set back to true, so the later check can show that no new request cleared it.
        app.canRequestInterstitial = true
        val ok = BillingResult.newBuilder().setResponseCode(BillingClient.BillingResponseCode.OK).build()
        // The purchase is built from its JSON form with an empty signature.
        activity.onPurchasesUpdated(ok, mutableListOf(Purchase("""{"productId":"pro_version","purchaseState":0,"purchaseToken":"t","acknowledged":true}""", "")))
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(true, SharedPrefs.defaultFlag.value)
        assertEquals(true, SharedPrefs.getPreference(activity, "PRO_VERSION", false))
        app.loadInterstitial()
        assertTrue(app.canRequestInterstitial) // pro: no request

        close.performClick()
        assertTrue(activity.isFinishing)
    }
}
