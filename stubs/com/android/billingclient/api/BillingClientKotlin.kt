// Stand-in for billing-ktx's suspend acknowledgePurchase (billing-ktx 4.0.0 is not served): waits
// for the real BillingClient's callback and returns its BillingResult.
package com.android.billingclient.api

import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

suspend fun BillingClient.acknowledgePurchase(params: AcknowledgePurchaseParams): BillingResult =
    suspendCoroutine { continuation ->
        acknowledgePurchase(params) { billingResult -> continuation.resume(billingResult) }
    }
