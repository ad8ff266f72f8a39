/*
 * Declares the recharge operations: loading products, purchasing and consuming them, and
 * registering result listeners. Success and failure are reported through optional lambdas, and
 * every failure lambda receives a nullable integer code.
 */
package com.welbeno.android.tech.pay_api

import android.app.Activity
import com.android.billingclient.api.SkuDetails
import com.welbeno.android.model.RechargeItem

interface RechargeManager {
    fun getRechargeProducts(): ArrayList<RechargeProduct>?

    fun setRefreshing(isRefreshing: Boolean)

    fun queryProducts(queryHuawei: Boolean, onSuccess: ((Int?) -> Unit)?, onFailure: ((Int?) -> Unit)?)

    /**
     * onSuccess receives two product lists at once, and either callback may be null.
     */
    fun refreshProducts(isRestore: Boolean, forceRefresh: Boolean, onSuccess: ((List<RechargeProduct>, List<RechargeProduct>) -> Unit)?, onFailure: ((Int?) -> Unit)?)

    fun disconnect()

    /**
     * skuDetails may be null, but the RechargeItem is required, and extraData and both callbacks
     * are optional.
     */
    fun purchase(activity: Activity, skuDetails: SkuDetails?, coinsData: RechargeItem, extraData: HashMap<String, String>?, onSuccess: (() -> Unit)?, onFailure: ((Int?) -> Unit)?)

    fun consumePurchase(purchaseToken: String?)

    /**
     * The single-argument overload below takes no isCallbackOnce flag.
     */
    fun addPaymentListener(paymentListener: PaymentListener?, isCallbackOnce: Boolean)

    fun addPaymentListener(paymentListener: PaymentListener?)

    fun addPayResultCallback(callback: PayResultAdapter?)

    fun removePayResultCallback(callback: PayResultAdapter?)

    fun getConnectionState(): Int

    fun getDiscountedRechargeProducts(): ArrayList<RechargeProduct>?

    fun isReady(): Boolean
}
