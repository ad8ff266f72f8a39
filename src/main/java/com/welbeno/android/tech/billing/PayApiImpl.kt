/*
 * Implements the recharge interface by forwarding each call to one of the singletons: PayManager
 * holds the cached pay status, RechargeManager the item lists, PayManager2 purchases and result
 * listeners. It mostly adapts types, by turning null lists into empty ones and ignoring null
 * arguments. setRefreshing chains the singletons in order: clearing the status first means both
 * queries that follow go to the server.
 */
package com.welbeno.android.tech.billing

import android.app.Activity
import com.android.billingclient.api.SkuDetails
import com.welbeno.android.model.RechargeItem
import com.welbeno.android.tech.pay_api.PayResultAdapter
import com.welbeno.android.tech.pay_api.PaymentListener
import com.welbeno.android.tech.pay_api.RechargeProduct

class PayApiImpl : com.welbeno.android.tech.pay_api.RechargeManager {
    override fun queryProducts(forceLoad: Boolean, success: ((payState: Int?) -> Unit)?, error: ((errorCode: Int?) -> Unit)?) {
        // forceLoad becomes isDirty: when true and a status of 0 or more is cached, success gets
        // it at once with no request.
        PayManager.queryPayStatus(forceLoad, success, error)
    }

    override fun refreshProducts(clean: Boolean, force: Boolean, success: ((rechargeItems: List<RechargeProduct>, sales: List<RechargeProduct>) -> Unit)?, error: ((errorCode: Int?) -> Unit)?) {
        // Null lists reach success as empty lists, so callers never see null.
        RechargeManager.loadRechargeItems(clean, force, { items, sales -> success?.invoke(items.orEmpty(), sales.orEmpty()) }, error)
    }

    override fun getRechargeProducts(): ArrayList<RechargeProduct>? {
        return RechargeManager.getItems()
    }

    override fun getDiscountedRechargeProducts(): ArrayList<RechargeProduct>? {
        return RechargeManager.getSaleItems()
    }

    override fun purchase(activity: Activity, skuDetails: SkuDetails?, rechargeItem: RechargeItem, attr: HashMap<String, String>?, success: (() -> Unit)?, error: ((errorCode: Int?) -> Unit)?) {
        // With null skuDetails nothing is launched and neither callback runs.
        skuDetails?.let { PayManager2.launchPurchase(activity, it, rechargeItem, attr, success, error) }
    }

    override fun addPayResultCallback(listener: PayResultAdapter?) {
        listener?.let { PayManager2.addListener(it) }
    }

    override fun removePayResultCallback(listener: PayResultAdapter?) {
        listener?.let { PayManager2.removeListener(it) }
    }

    override fun disconnect() {
        PayManager2.queryPurchases()
    }

    override fun getConnectionState(): Int {
        // Returns -1 until a wallet fetch succeeds, and again after reset.
        return PayManager.getPayStatus()
    }

    override fun setRefreshing(it: Boolean) {
        // reset sets the status to -1 and notifies listeners, so the queryPayStatus after it
        // cannot take the cached path.
        PayManager.reset()
        PayManager.queryPayStatus(false, null, null)
        RechargeManager.loadRechargeItems(false, false, null, null)
    }

    override fun addPaymentListener(listener: PaymentListener?) {
        // Despite its name, this overload removes the listener.
        listener?.let { PayManager.removeListener(it) }
    }

    override fun addPaymentListener(listener: PaymentListener?, callOnAdd: Boolean) {
        listener?.let { PayManager.addListener(it, callOnAdd) }
    }

    override fun isReady(): Boolean {
        return RechargeManager.afterPanelShow
    }

    /**
     * Sets the current scene on IapTracker.
     */
    override fun consumePurchase(it: String?) {
        IapTracker.scene = it
    }
}
