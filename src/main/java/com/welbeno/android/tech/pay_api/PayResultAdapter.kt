/*
 * Gives callers a base class for payment result callbacks in which every method is open and empty,
 * so a subclass overrides only the events it needs. The onOrderStatusChanged variants all carry a
 * status, a product id and a channel order id, and each one adds a message, a code, a time or a
 * combination of these. The remaining methods report SKU consumption, renewal, status and order
 * changes, failures and bare codes. Instances are registered and removed through
 * RechargeManager.addPayResultCallback and removePayResultCallback.
 */
package com.welbeno.android.tech.pay_api

abstract class PayResultAdapter {

    /**
     * In every order callback, productId may be null while channelOrderId is typed non-null.
     */
    open fun onOrderStatusChanged(orderStatus: Int, productId: String?, channelOrderId: String) {
    }

    open fun onOrderStatusChangedWithTime(
        orderStatus: Int,
        productId: String?,
        channelOrderId: String,
        time: Long
    ) {
    }

    open fun onOrderStatusChangedWithCode(
        orderStatus: Int,
        productId: String?,
        channelOrderId: String,
        code: Int?
    ) {
    }

    open fun onOrderStatusChangedWithMessage(
        orderStatus: Int,
        productId: String?,
        channelOrderId: String,
        message: String?
    ) {
    }

    open fun onOrderStatusChangedWithMessageTime(
        orderStatus: Int,
        productId: String?,
        channelOrderId: String,
        message: String?,
        time: Long
    ) {
    }

    open fun onOrderStatusChangedWithMessageCode(
        orderStatus: Int,
        productId: String?,
        channelOrderId: String,
        message: String?,
        code: Int?
    ) {
    }

    open fun onOrderStatusFull(
        orderStatus: Int,
        productId: String?,
        channelOrderId: String,
        message: String?,
        code: Int?,
        time: Long
    ) {
    }

    open fun onCodeReported(code: Int?) {}

    open fun onSkuConsumed(skuId: String) {}

    open fun onSubscriptionRenewed(skuId: String, productId: String?, startTime: Long, endTime: Long) {}

    open fun onSkuStatusChanged(skuId: String, productId: String?, status: Int?) {}

    open fun onSkuOrderChanged(productId: String?, channelOrderId: String, signature: String?) {}

    open fun onOrderFailed(orderStatus: Int, productId: String?, channelOrderId: String, message: String?) {}

    open fun onOrderFailedWithCode(orderStatus: Int, productId: String?, channelOrderId: String, message: String?, code: Int?) {}
}
