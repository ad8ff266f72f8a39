/*
 * Receives one integer payment result and is registered through
 * RechargeManager.addPaymentListener.
 */
package com.welbeno.android.tech.pay_api

interface PaymentListener {

    fun onPayResult(result: Int)
}
