/*
 * Shows a purchase screen for one in-app product and records a completed purchase in shared
 * preferences. onCreate builds the billing client with this activity as its purchase listener and
 * connects it. A successful setup runs querySkuDetails, which fills skuDetails, and the buy button
 * passes that to launchBillingFlow. The store reports results back through onPurchasesUpdated,
 * which runs handlePurchase for each purchase to set the stored flags and acknowledge it. The
 * window background color follows the saved background drawable.
 */
package com.peldevia.musicplayer.views.activitys

import android.os.Bundle
import android.view.View
import android.widget.ImageButton
import androidx.appcompat.app.AppCompatActivity
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.lifecycleScope
import app.prefs.SharedPrefs
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.SkuDetails
import com.android.billingclient.api.SkuDetailsParams
import com.android.billingclient.api.acknowledgePurchase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import media.best.audio.music.sound.musicplayer.R
import java.util.ArrayList

class ProVersionActivity: AppCompatActivity(), PurchasesUpdatedListener {

    /**
     * Assigned in onCreate before startConnection; querySkuDetails and handlePurchase both read
     * it, so neither may run before onCreate.
     */
    private lateinit var  billingClient: BillingClient

    var purchaseListener: PurchasesUpdatedListener? = null

    /**
     * Null until the query callback sets it, and still null if the query fails or returns an empty
     * list, in which case a buy click does nothing.
     */
    private var skuDetails: SkuDetails? = null


    /**
     * Only an OK result with a non-null list is handled, so canceled or failed results are
     * ignored. Each purchase gets its own coroutine in lifecycleScope, which is cancelled if the
     * activity is destroyed.
     */
    override fun onPurchasesUpdated(billingResult: BillingResult, purchases: MutableList<Purchase>?) {
        if (billingResult.responseCode == BillingClient.BillingResponseCode.OK && purchases != null) {
            for (purchase in purchases) {
                lifecycleScope.launch {
                    handlePurchase(purchase)
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_pro_version)

        val pro_version_layout = findViewById<NestedScrollView>(R.id.view_pro)

        pro_version_layout.visibility = View.VISIBLE

        // enablePendingPurchases lets the store report pending purchases; handlePurchase acts only
        // on PURCHASED, so a pending one changes nothing here.
        billingClient = BillingClient.newBuilder(this).enablePendingPurchases().setListener(this).build()

        billingClient.startConnection(object : BillingClientStateListener {
            override fun onBillingServiceDisconnected() {

            }

            override fun onBillingSetupFinished(billingResult: BillingResult) {

                if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                    querySkuDetails(this@ProVersionActivity)

                }
            }
        })


        // Maps the saved background drawable to a matching color; any value other than bg01 to
        // bg07 falls through to bg_enqueue_bar08.
        when (SharedPrefs.defaultBackground.value) {
            R.drawable.bg01 -> {
                window.setBackgroundDrawableResource(R.color.bg_enqueue_bar01)
            }
            R.drawable.bg02 -> {
                window.setBackgroundDrawableResource(R.color.bg_enqueue_bar02)
            }
            R.drawable.bg03 -> {
                window.setBackgroundDrawableResource(R.color.bg_enqueue_bar03)
            }
            R.drawable.bg04 -> {
                window.setBackgroundDrawableResource(R.color.bg_enqueue_bar04)
            }
            R.drawable.bg05 -> {
                window.setBackgroundDrawableResource(R.color.bg_enqueue_bar05)
            }
            R.drawable.bg06 -> {
                window.setBackgroundDrawableResource(R.color.bg_enqueue_bar06)
            }
            R.drawable.bg07 -> {
                window.setBackgroundDrawableResource(R.color.bg_enqueue_bar07)
            }
            else -> {
                window.setBackgroundDrawableResource(R.color.bg_enqueue_bar08)
            }
        }

        // The close button only becomes visible after a short delay
        lifecycleScope.launch {
            // 5000 ms; because the coroutine runs in lifecycleScope, it is dropped if the activity
            // is destroyed first.
            delay(5000)
            findViewById<ImageButton>(R.id.img_close_layout_pro_version).visibility = View.VISIBLE
        }

        findViewById<ImageButton>(R.id.img_close_layout_pro_version).setOnClickListener {
            finish()
            // Called right after finish so that the fade animations apply to this exit.
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
        }

        // Buys the product that querySkuDetails found; with no store connected there is none.
        findViewById<View>(R.id.btn_buy_now).setOnClickListener {
            skuDetails?.let { billingClient.launchBillingFlow(this, BillingFlowParams.newBuilder().setSkuDetails(it).build()) }
        }
    }


    companion object {
        /**
         * Asks for the single INAPP product "pro_version". On an OK result with a non-null list,
         * it stores the first entry, or null for an empty list. The callback can arrive after
         * onCreate has returned.
         */
        internal fun querySkuDetails(activity: ProVersionActivity) {
            val skuList: MutableList<String> = ArrayList()
            skuList.add("pro_version")

            val billingClient = activity.billingClient
            billingClient.querySkuDetailsAsync(
                SkuDetailsParams.newBuilder().setSkusList(skuList).setType(BillingClient.SkuType.INAPP).build()
            ) { billingResult, list ->
                if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                    if (list != null) {
                        activity.skuDetails = list.firstOrNull()
                        println("SkuDetailsList = $list")
                        println("SkuDetailsList = $list")
                    }
                }
            }

        }
    }


    private suspend fun handlePurchase(purchase: Purchase) {

        if (purchase.purchaseState == Purchase.PurchaseState.PURCHASED) {

            // The in-memory flag and both preference entries are written before acknowledging, so
            // the purchase is recorded whether or not the acknowledgement succeeds.
            SharedPrefs.defaultFlag.value = true

            SharedPrefs.putPreference(this, "PRO_VERSION", true)
            SharedPrefs.putPreference(this, "USP", 1)


            // Acknowledges only purchases not yet acknowledged, using the suspending
            // acknowledgePurchase extension on the IO dispatcher; the returned result is not
            // checked.
            if (!purchase.isAcknowledged) {
                val acknowledgePurchaseParams = AcknowledgePurchaseParams.newBuilder()
                    .setPurchaseToken(purchase.purchaseToken)
                withContext(Dispatchers.IO)
                {
                    billingClient.acknowledgePurchase(
                        acknowledgePurchaseParams.build()
                    )
                }
            }

        }
    }
}
