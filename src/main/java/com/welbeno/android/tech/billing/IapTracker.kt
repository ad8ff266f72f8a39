/*
 * IapTracker turns purchase-flow callbacks into analytics events sent through
 * TrackNodeHelper.trackEvent. The flow's stages are create order, add payment, verify receipt,
 * check status and consume, and each gets a start event and a result event, with result set to 1
 * for success or 0 for failure. Every event except the retry result also carries the shared scene
 * and RechargeManager.region. Product id and order id are kept from the create-order result until
 * an add-payment result clears them. So onCodeReported, which receives only an error code, needs
 * one of the create-order result callbacks to run before it. Two settings flags, read once, decide
 * whether order ids go out.
 */
package com.welbeno.android.tech.billing

import com.welbeno.android.common.settings.manager.SettingsManager
import com.welbeno.android.tech.pay_api.PayResultAdapter
import com.alvabex.lib.track.utils.TrackNodeHelper

/**
 * A singleton, so scene and the pending ids are shared by every caller and every purchase flow
 * that runs through this tracker.
 */
object IapTracker : PayResultAdapter() {
    /**
     * Every event except the retry result reads this value, and nothing here resets it. A value
     * set for one flow stays on later events until a caller assigns a new one, and it stays null
     * if no caller ever sets it.
     */
    var scene: String? = null
    // Order in progress; cleared once the add-payment result has been reported.
    private var productId: String? = null
    /**
     * Set together with productId by both create-order result callbacks, and read only by
     * onCodeReported.
     */
    private var orderId: String? = null
    /**
     * Read from settings once, when the object is first initialised, with true as the default.
     * Later changes to the setting are not seen here. When the flag is false, order_id is left out
     * of every event that would otherwise carry it.
     */
    val serverOrderIdReport =
        SettingsManager.getBoolean("iap_recharge_settings.server_order_id_report", true)
    /**
     * Works like serverOrderIdReport, but for the channel_order_id field.
     */
    val channelOrderIdReport =
        SettingsManager.getBoolean("iap_recharge_settings.channel_order_id_report", true)

    /**
     * Sends the create-order start event. It does not touch the stored productId or orderId, so
     * any values left from an earlier flow stay in place.
     */
    override fun onSkuConsumed(skuId: String) {
        TrackNodeHelper.trackEvent("iap_create_order_start") { params ->
            params.put("scene", scene)
            params.put("product_id", skuId)
        }
    }

    /**
     * Sends the create-order success event. It also keeps skuId and orderId so a later add-payment
     * failure can report them. The time and storeTime values are passed through unchanged.
     */
    override fun onSubscriptionRenewed(
        skuId: String, orderId: String?, time: Long, storeTime: Long
    ) {
        this.productId = skuId
        this.orderId = orderId
        TrackNodeHelper.trackEvent("iap_create_order_result") { params ->
            if (serverOrderIdReport) params.put("order_id", orderId)
            params.put("scene", scene)
            params.put("product_id", skuId)
            params.put("currency_code", RechargeManager.region)
            params.put("time", time)
            params.put("store_time", storeTime)
            params.put("result", 1)
        }
    }

    /**
     * Sends the create-order failure event with result 0 and an error_code that may be null. It
     * stores the ids just as the success path does, so a following onCodeReported still names this
     * product.
     */
    override fun onSkuStatusChanged(
        skuId: String, orderId: String?, errorCode: Int?
    ) {
        this.productId = skuId
        this.orderId = orderId
        TrackNodeHelper.trackEvent("iap_create_order_result") { params ->
            if (serverOrderIdReport) params.put("order_id", orderId)
            params.put("scene", scene)
            params.put("product_id", skuId)
            params.put("currency_code", RechargeManager.region)
            params.put("result", 0)
            params.put("error_code", errorCode)
        }
    }

    /**
     * Sends the add-payment success event using the ids passed in, not the stored fields. Only
     * after that does it clear the stored fields, which ends the pending order.
     */
    override fun onSkuOrderChanged(
        skuId: String?, channelOrderId: String, orderId: String?
    ) {
        TrackNodeHelper.trackEvent("iap_add_payment_result") { params ->
            if (channelOrderIdReport) params.put("channel_order_id", channelOrderId)
            if (serverOrderIdReport) params.put("order_id", orderId)
            params.put("scene", scene)
            params.put("product_id", skuId)
            params.put("currency_code", RechargeManager.region)
            params.put("result", 1)
        }
        this.productId = null
        this.orderId = null
    }

    /**
     * Sends the add-payment failure event. Because only an error code arrives, product_id and
     * order_id come from the stored fields. Those are null if no create-order result arrived since
     * the last clear; for example, a second failure in a row reports a null product_id.
     */
    override fun onCodeReported(errorCode: Int?) {
        TrackNodeHelper.trackEvent("iap_add_payment_result") { params ->
            if (serverOrderIdReport) params.put("order_id", orderId)
            params.put("scene", scene)
            params.put("product_id", productId)
            params.put("currency_code", RechargeManager.region)
            params.put("result", 0)
            params.put("error_code", errorCode)
        }
        // The fields are cleared after trackEvent returns, while the lambda above reads them. The
        // stored values therefore reach the event only if trackEvent runs the lambda before it
        // returns.
        this.productId = null
        this.orderId = null
    }

    /**
     * Sends the verify-receipt start event. This event has no result field.
     */
    override fun onOrderStatusChangedWithMessage(
        completeCode: Int, productId: String?, channelOrderId: String, orderId: String?
    ) {
        TrackNodeHelper.trackEvent("iap_verify_receipt_start") { params ->
            if (channelOrderIdReport) params.put("channel_order_id", channelOrderId)
            if (serverOrderIdReport) params.put("order_id", orderId)
            params.put("scene", scene)
            params.put("product_id", productId)
            params.put("currency_code", RechargeManager.region)
            // A complete code of 0 is reported as completed by the user.
            params.put("complete_by_user", if (completeCode == 0) 1 else 0)
        }
    }

    /**
     * Sends the verify-receipt success event. The same completeCode mapping applies here: for
     * example, a completeCode of 3 gives complete_by_user 0, and 0 gives 1.
     */
    override fun onOrderStatusChangedWithMessageTime(
        completeCode: Int, productId: String?, channelOrderId: String, orderId: String?, time: Long
    ) {
        TrackNodeHelper.trackEvent("iap_verify_receipt_result") { params ->
            if (channelOrderIdReport) params.put("channel_order_id", channelOrderId)
            if (serverOrderIdReport) params.put("order_id", orderId)
            params.put("scene", scene)
            params.put("product_id", productId)
            params.put("currency_code", RechargeManager.region)
            params.put("complete_by_user", if (completeCode == 0) 1 else 0)
            params.put("time", time)
            params.put("result", 1)
        }
    }

    /**
     * Sends the verify-receipt failure event with result 0 and the given error code.
     */
    override fun onOrderStatusChangedWithMessageCode(
        completeCode: Int, productId: String?, channelOrderId: String, orderId: String?, errorCode: Int?
    ) {
        TrackNodeHelper.trackEvent("iap_verify_receipt_result") { params ->
            if (channelOrderIdReport) params.put("channel_order_id", channelOrderId)
            if (serverOrderIdReport) params.put("order_id", orderId)
            params.put("scene", scene)
            params.put("product_id", productId)
            params.put("currency_code", RechargeManager.region)
            params.put("complete_by_user", if (completeCode == 0) 1 else 0)
            params.put("result", 0)
            params.put("error_code", errorCode)
        }
    }

    /**
     * Sends the check-status start event, which carries no result field, whatever the method name
     * suggests.
     */
    override fun onOrderFailed(
        completeCode: Int, productId: String?, channelOrderId: String, orderId: String?
    ) {
        TrackNodeHelper.trackEvent("iap_check_status_start") { params ->
            if (channelOrderIdReport) params.put("channel_order_id", channelOrderId)
            if (serverOrderIdReport) params.put("order_id", orderId)
            params.put("scene", scene)
            params.put("product_id", productId)
            params.put("currency_code", RechargeManager.region)
            params.put("complete_by_user", if (completeCode == 0) 1 else 0)
        }
    }

    /**
     * Sends the check-status success event. A null orderState is put into the event as it stands.
     */
    override fun onOrderStatusFull(
        completeCode: Int, productId: String?, channelOrderId: String, orderId: String?, orderState: Int?, time: Long
    ) {
        TrackNodeHelper.trackEvent("iap_check_status_result") { params ->
            if (channelOrderIdReport) params.put("channel_order_id", channelOrderId)
            if (serverOrderIdReport) params.put("order_id", orderId)
            params.put("scene", scene)
            params.put("product_id", productId)
            params.put("currency_code", RechargeManager.region)
            params.put("complete_by_user", if (completeCode == 0) 1 else 0)
            params.put("order_state", orderState)
            params.put("time", time)
            params.put("result", 1)
        }
    }

    /**
     * Sends the check-status failure event with result 0 and the error code.
     */
    override fun onOrderFailedWithCode(
        completeCode: Int, productId: String?, channelOrderId: String, orderId: String?, errorCode: Int?
    ) {
        TrackNodeHelper.trackEvent("iap_check_status_result") { params ->
            if (channelOrderIdReport) params.put("channel_order_id", channelOrderId)
            if (serverOrderIdReport) params.put("order_id", orderId)
            params.put("scene", scene)
            params.put("product_id", productId)
            params.put("currency_code", RechargeManager.region)
            params.put("complete_by_user", if (completeCode == 0) 1 else 0)
            params.put("result", 0)
            params.put("error_code", errorCode)
        }
    }

    /**
     * Sends the consume start event. No order id arrives here, so serverOrderIdReport has no
     * effect on the consume events.
     */
    override fun onOrderStatusChanged(
        completeCode: Int, productId: String?, channelOrderId: String
    ) {
        TrackNodeHelper.trackEvent("iap_consume_status_start") { params ->
            if (channelOrderIdReport) params.put("channel_order_id", channelOrderId)
            params.put("scene", scene)
            params.put("product_id", productId)
            params.put("currency_code", RechargeManager.region)
            params.put("complete_by_user", if (completeCode == 0) 1 else 0)
        }
    }

    /**
     * Sends the consume success event with result 1.
     */
    override fun onOrderStatusChangedWithTime(
        completeCode: Int, productId: String?, channelOrderId: String, time: Long
    ) {
        TrackNodeHelper.trackEvent("iap_consume_status_result") { params ->
            if (channelOrderIdReport) params.put("channel_order_id", channelOrderId)
            params.put("scene", scene)
            params.put("product_id", productId)
            params.put("currency_code", RechargeManager.region)
            params.put("complete_by_user", if (completeCode == 0) 1 else 0)
            params.put("result", 1)
        }
    }

    /**
     * Sends the consume failure event with result 0 and the error code.
     */
    override fun onOrderStatusChangedWithCode(
        completeCode: Int, productId: String?, channelOrderId: String, errorCode: Int?
    ) {
        TrackNodeHelper.trackEvent("iap_consume_status_result") { params ->
            if (channelOrderIdReport) params.put("channel_order_id", channelOrderId)
            params.put("scene", scene)
            params.put("product_id", productId)
            params.put("currency_code", RechargeManager.region)
            params.put("complete_by_user", if (completeCode == 0) 1 else 0)
            params.put("result", 0)
            params.put("error_code", errorCode)
        }
    }

    /**
     * Called directly by other code, not through the adapter callbacks, when a request for the
     * product list begins. The boolean is reported as 1 or 0.
     */
    fun trackRequestRechargeProductStart(requestByUser: Boolean) {
        TrackNodeHelper.trackEvent("iap_request_recharge_product_start") { params ->
            params.put("scene", scene)
            params.put("currency_code", RechargeManager.region)
            params.put("request_by_user", if (requestByUser) 1 else 0)
        }
    }

    /**
     * Reports a successful product-list request. The time field is derived as the sum of the two
     * durations; for example, storeTime 120 and serverTime 80 give time 200.
     */
    fun trackRequestRechargeProductSuccess(
        requestByUser: Boolean,
        storeCount: Int,
        serverCount: Int,
        count: Int,
        storeTime: Long,
        serverTime: Long
    ) {
        TrackNodeHelper.trackEvent("iap_request_recharge_product_result") { params ->
            params.put("scene", scene)
            params.put("currency_code", RechargeManager.region)
            params.put("request_by_user", if (requestByUser) 1 else 0)
            params.put("store_count", storeCount)
            params.put("server_count", serverCount)
            params.put("count", count)
            params.put("store_time", storeTime)
            params.put("server_time", serverTime)
            params.put("time", storeTime + serverTime)
            params.put("result", 1)
        }
    }

    /**
     * Reports a failed product-list request with the same count fields as the success path but no
     * timing fields.
     */
    fun trackRequestRechargeProductFailure(
        requestByUser: Boolean,
        storeCount: Int,
        serverCount: Int,
        count: Int,
        errorCode: Int?
    ) {
        TrackNodeHelper.trackEvent("iap_request_recharge_product_result") { params ->
            params.put("scene", scene)
            params.put("currency_code", RechargeManager.region)
            params.put("request_by_user", if (requestByUser) 1 else 0)
            params.put("store_count", storeCount)
            params.put("server_count", serverCount)
            params.put("count", count)
            params.put("result", 0)
            params.put("error_code", errorCode)
        }
    }

    /**
     * Carries only the count, the error code and the result, so unlike every other event here it
     * is not tagged with scene or region.
     */
    fun trackPurchaseRetryResult(count: Int, success: Boolean, errorCode: Int?) {
        TrackNodeHelper.trackEvent("iap_purchase_retry_result") { params ->
            params.put("count", count)
            params.put("error_code", errorCode)
            params.put("result", if (success) 1 else 0)
        }
    }
}
