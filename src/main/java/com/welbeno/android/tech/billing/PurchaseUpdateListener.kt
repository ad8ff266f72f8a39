/*
 * Functional callback for a purchase update: a response code, its BillingResult and a possibly
 * null purchase list.
 */
package com.welbeno.android.tech.billing

import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase

fun interface PurchaseUpdateListener {
    fun onPurchasesUpdated(responseCode: Int, billingResult: BillingResult, purchases: List<Purchase>?)
}
