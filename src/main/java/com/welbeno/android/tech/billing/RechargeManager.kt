/*
 * Loads rechargeable products in two steps: it fetches item metadata from the trade API, then
 * queries store SKU details for every returned ID and joins the two into RechargeProduct lists
 * kept in singleton state. The currency code from the store sets region, and matchSkuDetails uses
 * region to drop items not shown there, so region is assigned before matching. Each outcome goes
 * to the success or failure callback and is also reported to IapTracker. The getters return copies
 * of the cached lists.
 */
package com.welbeno.android.tech.billing

import com.android.billingclient.api.SkuDetails
import com.welbeno.android.api.TradeApi
import com.welbeno.android.model.ApiErrorCode
import com.welbeno.android.model.GetRechargeItemInfoRequest
import com.welbeno.android.model.GetRechargeItemInfoResp
import com.welbeno.android.model.RechargeInfoData
import com.welbeno.android.model.RechargeItem
import com.welbeno.android.tech.pay_api.RechargeProduct
import io.reactivex.functions.Consumer

object RechargeManager {

    /**
     * Overwritten on every successful fetch with the server's saleShowNewUserCornerMark flag.
     */
    var afterPanelShow = false

    /**
     * Currency code of the first returned SkuDetails, or empty when none came back; readable from
     * outside but assigned only here.
     */
    var region: String = ""
        private set
    private var items: List<RechargeProduct>? = null
    private var saleItems: List<RechargeProduct>? = null

    /**
     * Returns a new ArrayList, so callers can't change the cached list; empty when nothing has
     * been loaded.
     */
    fun getItems() = items?.let { ArrayList(it) } ?: arrayListOf()

    fun getSaleItems() = saleItems?.let { ArrayList(it) } ?: arrayListOf()

    fun loadRechargeItems(
        useCache: Boolean,
        isAfterPanelShow: Boolean,
        successCallback: ((List<RechargeProduct>?, List<RechargeProduct>?) -> Unit)?,
        failedCallback: ((Int?) -> Unit)?
    ) {
        // The cache is used only when it holds at least one regular item; saleItems is passed on
        // as it stands, which may be null.
        if (useCache && !items.isNullOrEmpty()) {
            successCallback?.invoke(items, saleItems)
            return
        }
        IapTracker.trackRequestRechargeProductStart(isAfterPanelShow)
        // t1, t2 and t3 split the timing: t2 - t1 covers the server fetch and t3 - t2 the SKU
        // detail query.
        val t1 = System.currentTimeMillis()
        fetchRechargeInfo(
            success = { rechargeInfoData ->
                val t2 = System.currentTimeMillis()
                afterPanelShow = rechargeInfoData.saleShowNewUserCornerMark
                val skuIds = arrayListOf<String>()
                rechargeInfoData.rechargeItems?.forEach { it.iD?.let(skuIds::add) }
                rechargeInfoData.saleRechargeItems?.forEach { it.iD?.let(skuIds::add) }
                BillingManager.querySkuDetailsList(skuIds, { skuDetails ->
                    val t3 = System.currentTimeMillis()
                    // Must run before matchSkuDetails, which filters on region; with no SKU
                    // details this becomes empty, and only items listing OTHERS survive.
                    region = skuDetails?.firstOrNull()?.priceCurrencyCode ?: ""
                    // This is null only when the server sent no rechargeItems; an empty match
                    // still counts as success below.
                    items = matchSkuDetails(rechargeInfoData.rechargeItems, skuDetails)
                    // Sale items are only kept when they carry a discount, lowest discount first
                    saleItems = matchSkuDetails(rechargeInfoData.saleRechargeItems, skuDetails)?.asSequence()
                        ?.filter {
                            it.discountInfo != null
                        }
                        ?.sortedBy {
                            // A null percent sorts last; for example, percents 30, 10 and null
                            // come out as 10, 30, null.
                            it.discountInfo?.discountPercent ?: Int.MAX_VALUE
                        }
                        ?.toList()
                    if (items != null) {
                        // The two durations are passed with SKU query time first, then server
                        // fetch time.
                        IapTracker.trackRequestRechargeProductSuccess(
                            isAfterPanelShow,
                            skuDetails?.size ?: 0,
                            skuIds.size,
                            items?.size ?: 0,
                            (t3 - t2),
                            (t2 - t1)
                        )
                        successCallback?.invoke(items, saleItems)
                    } else {
                        IapTracker.trackRequestRechargeProductFailure(
                            isAfterPanelShow,
                            skuDetails?.size ?: 0,
                            skuIds.size,
                            0,
                            null
                        )
                        failedCallback?.invoke(null)
                    }
                }, { code ->
                    IapTracker.trackRequestRechargeProductFailure(
                        isAfterPanelShow,
                        0,
                        skuIds.size,
                        0,
                        code?.responseCode
                    )
                    // Forwards the response code of the failed SKU query, or null when no result
                    // was given.
                    failedCallback?.invoke(code?.responseCode)
                }, useCache)
            }, failure = { code ->
                IapTracker.trackRequestRechargeProductFailure(
                    isAfterPanelShow,
                    0,
                    0,
                    0,
                    code
                )
                failedCallback?.invoke(code)
            }
        )
    }

    /**
     * Keeps items whose showRegions include the current region or OTHERS, then pairs each with the
     * SkuDetails whose sku equals its iD; items with no match are dropped, so an item with iD a is
     * left out when only SKU b came back.
     */
    private fun matchSkuDetails(items: List<RechargeItem>?, skuDetailsList: List<SkuDetails>?) = items?.filter {
        val regionList = it.showRegions
        regionList?.contains(region) == true || regionList?.contains("OTHERS") == true
    }?.map { item ->
        val skuDetails = skuDetailsList?.find { it.sku == item.iD }
        skuDetails?.let { RechargeProduct(it, item) }
    }?.filterNotNull()

    private fun fetchRechargeInfo(
        success: ((RechargeInfoData) -> Unit)?,
        failure: ((Int?) -> Unit)?
    ) {
        // No observeOn is added in this chain, so the thread the callbacks run on follows the
        // Observable that TradeApi returns.
        TradeApi.getRechargeItemInfo(GetRechargeItemInfoRequest())
            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .subscribe(Consumer<GetRechargeItemInfoResp> {
                // A success code with no data is treated as failure with a null code, and so is
                // any stream error.
                if (it.code == ApiErrorCode.SUCCESS) {
                    val rechargeInfo = it.data
                    if (rechargeInfo != null) {
                        // Payment flags are stored before success is invoked.
                        PayManager.setFirstRechargeFlag(rechargeInfo.userFirstRecharge)
                        PayManager.setPayStatus(rechargeInfo.balance)
                        success?.invoke(rechargeInfo)
                    } else {
                        failure?.invoke(null)
                    }
                } else {
                    failure?.invoke(it.code?.value)
                }
            }, { failure?.invoke(null) })
    }
}
