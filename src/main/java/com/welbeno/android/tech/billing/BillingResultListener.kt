/*
 * Callback contract through which a single BillingResult is handed to a listener.
 */
package com.welbeno.android.tech.billing

import com.android.billingclient.api.BillingResult

interface BillingResultListener {
    fun onBillingResult(billingResult: BillingResult)
}
