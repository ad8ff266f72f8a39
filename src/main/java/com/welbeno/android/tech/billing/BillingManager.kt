/*
 * Wraps a single lazily built Play Billing client for one-time in-app products: it connects on
 * demand, looks up and caches product details, launches purchases, consumes them and re-queries
 * owned purchases. Every operation goes through whenConnected, which runs its work at once when
 * the client reports state 2 and otherwise queues a callback that the setup listener drains.
 * Product details are kept in a map keyed by SKU id and reused across calls. Purchase results
 * reach registered listeners, not the caller, tagged 0 when they come from the purchase flow and 1
 * when they come from a query.
 */
package com.welbeno.android.tech.billing

import android.app.Activity
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ConsumeParams
import com.android.billingclient.api.ConsumeResponseListener
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesResponseListener
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.SkuDetails
import com.android.billingclient.api.SkuDetailsParams
import com.android.billingclient.api.SkuDetailsResponseListener
import com.welbeno.android.tech.pay_api.AppInfoProvider
import my.maya.android.sdk.service_seek.ServiceLocator
import java.util.concurrent.CopyOnWriteArrayList

object BillingManager {
    /**
     * Built on first access through the delegate below rather than at object init, so
     * purchasesUpdatedListener, declared later in the object, is already set when the builder
     * reads it.
     */
    private val billingClientLazy = lazy {
        BillingClient.newBuilder(
            ServiceLocator.getService(
                "Lcom/welbeno/android/tech/pay_api/PayDependencyService;",
                AppInfoProvider::class.java
            ).getContext()
        ).setListener(purchasesUpdatedListener).enablePendingPurchases().build()
    }
    /**
     * Result of the most recent setup, kept so whenConnected can replay it to a listener that
     * would otherwise miss the setup callback.
     */
    private var lastBillingResult: BillingResult? = null
    private val purchaseListeners = CopyOnWriteArrayList<PurchaseUpdateListener>()
    private val purchasesUpdatedListener = object : PurchasesUpdatedListener {
        override fun onPurchasesUpdated(billingResult: BillingResult, purchases: MutableList<Purchase>?) {
            purchaseListeners.forEach {
                // source 0: purchases reported by the purchase flow
                it.onPurchasesUpdated(0, billingResult, purchases)
            }
        }
    }
    /**
     * Callbacks waiting for setup to finish; each is removed once it has been called.
     */
    private val pendingActions = CopyOnWriteArrayList<BillingResultListener>()
    private val billingStateListener = object : BillingClientStateListener {
        override fun onBillingSetupFinished(billingResult: BillingResult) {
            lastBillingResult = billingResult
            // The copy-on-write iterator walks a snapshot, so removing entries inside the loop
            // does not throw; callbacks added while the loop runs stay queued for a later setup.
            pendingActions.iterator().run {
                while (hasNext()) {
                    val action = next()
                    action.onBillingResult(billingResult)
                    pendingActions -= action
                }
            }
        }

        // Nothing is queued or retried here; a new connection is started only by a later
        // whenConnected call.
        override fun onBillingServiceDisconnected() {}
    }

    private val skuDetailsMap = hashMapOf<String, SkuDetails>()

    private val billingClient by billingClientLazy

    fun whenConnected(
        onConnected: (() -> Unit)?,
        onFailure: ((responseCode: BillingResult?) -> Unit)?
    ) {
        // For state 2 the work runs immediately; for state 1 no second connection is started and
        // the queued callback waits for the setup already in progress; any other state starts a
        // connection.
        val state = billingClient.connectionState
        if (state == 2) {
            onConnected?.invoke()
        } else {
            val waitConnectListener = object : BillingResultListener {
                override fun onBillingResult(billingResult: BillingResult) {
                    if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                        onConnected?.invoke()
                    } else {
                        onFailure?.invoke(billingResult)
                    }
                }
            }
            pendingActions += waitConnectListener
            if (state != 1) {
                billingClient.startConnection(billingStateListener)
            } else {
                // If the state changed between the two reads and the callback is still queued, it
                // is taken out and given the stored setup result directly. The remove check makes
                // sure the setup listener, if it has already drained the queue, cannot also call
                // it.
                if (this.billingClient.connectionState != state
                    && pendingActions.remove(waitConnectListener)
                ) {
                    waitConnectListener.onBillingResult(lastBillingResult!!)
                }
            }
        }
    }

    private fun querySkuDetailsChecked(
        skuIdList: List<String>,
        onSuccess: ((skuDetailsList: MutableList<SkuDetails>?) -> Unit)?,
        onFailure: ((billingResult: BillingResult?) -> Unit)?
    ) {
        // Blank ids are dropped; if nothing is left, onFailure gets null and no connection is
        // made.
        val skuIds = skuIdList.filter { it != "" }
        if (skuIds.isEmpty()) {
            onFailure?.invoke(null)
            return
        }
        whenConnected(onConnected = {
            val params = SkuDetailsParams.newBuilder()
                .setSkusList(skuIds)
                .setType(BillingClient.SkuType.INAPP)
                .build()
            billingClient.querySkuDetailsAsync(params, object : SkuDetailsResponseListener {
                override fun onSkuDetailsResponse(billingResult: BillingResult, skuDetails: MutableList<SkuDetails>?) {
                    // Returned details are cached even when the response code is not OK.
                    skuDetails?.forEach {
                        val skuId = it.sku
                        skuDetailsMap[skuId] = it
                    }
                    if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                        onSuccess?.invoke(skuDetails)
                    } else {
                        onFailure?.invoke(billingResult)
                    }
                }
            })
        }, onFailure = {
            onFailure?.invoke(it)
        })
    }

    fun querySkuDetailsList(
        skuIdList: List<String>,
        onSuccess: ((skuDetailsList: MutableList<SkuDetails>?) -> Unit)?,
        onFailure: ((billingResult: BillingResult?) -> Unit)?,
        withCache: Boolean
    ) {
        val skuIds = skuIdList.filter { it != "" }
        // With withCache on, only uncached ids are fetched. For example, input ["a","","b"] with
        // "a" cached gives skuIds [a,b] and ids [b]. With withCache off, every non-blank id is
        // fetched.
        val ids = skuIds.filter { !(withCache && skuDetailsMap.containsKey(it)) }
        // ids can be empty without withCache only when skuIds is empty, so that case succeeds with
        // an empty list, unlike querySkuDetailsChecked, which fails on empty input.
        when (ids.isEmpty()) {
            true -> {
                val details = if (withCache) mutableListOf<SkuDetails>().apply {
                    skuIds.forEach {
                        skuDetailsMap[it]?.run {
                            add(this)
                        }
                    }
                } else {
                    mutableListOf<SkuDetails>()
                }
                onSuccess?.invoke(details)
            }
            false -> {
                // The success result is rebuilt from the cache in the order of skuIds, so cached
                // and newly fetched entries are merged. Ids the store did not return are left out.
                querySkuDetailsChecked(
                    ids,
                    onSuccess = {
                        onSuccess?.invoke(
                            mutableListOf<SkuDetails>().apply {
                                skuIds.forEach {
                                    skuDetailsMap[it]?.run {
                                        add(this)
                                    }
                                }
                            }
                        )
                    },
                    onFailure = {
                        onFailure?.invoke(it)
                    }
                )
            }
        }
    }

    /**
     * Resolves one SKU from the cache when allowed, otherwise by fetching it. A blank id, or a
     * fetch that does not cache this id, ends in onFailure(null).
     */
    fun querySkuDetails(
        skuId: String,
        onSuccess: ((skuDetails: SkuDetails) -> Unit)?,
        onFailure: ((billingResult: BillingResult?) -> Unit)?,
        withCache: Boolean = true
    ) {
        if (skuId == "") {
            onFailure?.invoke(null)
            return
        }
        val cacheDetails = if (withCache) skuDetailsMap[skuId] else null
        // The fetched list is ignored; success depends only on whether the fetch put this id in
        // the cache.
        val details = cacheDetails ?: run {
            querySkuDetailsChecked(
                listOf(skuId),
                { skuDetailsList ->
                    val queried = skuDetailsMap[skuId]
                    if (queried != null) {
                        onSuccess?.invoke(queried)
                    } else {
                        onFailure?.invoke(null)
                    }
                }, { billingResult ->
                    onFailure?.invoke(billingResult)
                }
            )
            // Returns from querySkuDetails, since the result will arrive through the async
            // callbacks and onSuccess below must not run with nothing.
            return
        }
        onSuccess?.invoke(details)
    }

    /**
     * A listener is registered at most once; the copy-on-write list lets callbacks be delivered
     * while listeners are added.
     */
    fun addPurchaseListener(listener: PurchaseUpdateListener) {
        if (!purchaseListeners.contains(listener)) {
            purchaseListeners.add(listener)
        }
    }
    /**
     * onSuccess means the billing flow launched with an OK code, not that a purchase completed.
     * The purchase itself is reported to purchase listeners with source 0.
     */
    fun purchaseBySkuId(
        activity: Activity,
        skuId: String,
        orderId: String,
        userId: String,
        onSuccess: (() -> Unit)?,
        onFailure: ((responseCode: BillingResult?) -> Unit)?
    ) {
        querySkuDetails(skuId, onSuccess = { skuDetails ->
            launchBillingFlow(activity, skuDetails, orderId, userId, onSuccess, onFailure)
        }, onFailure = { responseCode ->
            onFailure?.invoke(responseCode)
        })
    }

    fun launchBillingFlow(
        activity: Activity,
        skuDetail: SkuDetails,
        orderId: String,
        userId: String,
        onSuccess: (() -> Unit)?,
        onFailure: ((responseCode: BillingResult?) -> Unit)?
    ) {
        // orderId is passed as the flow's profile id and userId as its account id. The
        // OK-or-failure outcome comes from the synchronous launch result.
        whenConnected(onConnected = {
            val params = BillingFlowParams.newBuilder().setSkuDetails(skuDetail)
                .setObfuscatedProfileId(orderId)
                .setObfuscatedAccountId(userId)
                .build()
            val billingResult = billingClient.launchBillingFlow(activity, params)
            when (billingResult.responseCode) {
                BillingClient.BillingResponseCode.OK -> {
                    onSuccess?.invoke()
                }
                else -> {
                    onFailure?.invoke(billingResult)
                }
            }
        }, onFailure = {
            onFailure?.invoke(it)
        })
    }

    fun consumePurchase(
        purchase: Purchase,
        onSuccess: ((purchaseToken: String) -> Unit)?,
        onFailure: ((responseCode: BillingResult?) -> Unit)?
    ) {
        // Consumes by purchase token; onSuccess receives the token reported in the response.
        whenConnected(onConnected = {
            val consumeParams = ConsumeParams.newBuilder()
                .setPurchaseToken(purchase.purchaseToken).build()
            billingClient.consumeAsync(consumeParams, object : ConsumeResponseListener {
                override fun onConsumeResponse(billingResult: BillingResult, purchaseToken: String) {
                    when (billingResult.responseCode) {
                        BillingClient.BillingResponseCode.OK -> {
                            onSuccess?.invoke(purchaseToken)
                        }
                        else -> {
                            onFailure?.invoke(billingResult)
                        }
                    }
                }

            })
        }, onFailure = {
            onFailure?.invoke(it)
        })
    }

    /**
     * Results go only to registered listeners, tagged 1, and a connection failure produces no
     * callback.
     */
    fun queryPurchases() {
        whenConnected(onConnected = {
            billingClient.queryPurchasesAsync(BillingClient.SkuType.INAPP, object : PurchasesResponseListener {
                override fun onQueryPurchasesResponse(billingResult: BillingResult, purchases: MutableList<Purchase>) {
                    purchaseListeners.forEach {
                        // source 1: purchases returned by a query
                        it.onPurchasesUpdated(1, billingResult, purchases)
                    }
                }
            })
        }, onFailure = {

        })
    }
}
