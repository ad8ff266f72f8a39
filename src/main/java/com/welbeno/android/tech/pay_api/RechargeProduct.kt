/*
 * Pairs a Play Billing SkuDetails with the app's RechargeItem and derives display values from
 * them: a discount record for the SKU's currency, a coin total that includes a time-limited extra
 * gift, and a bonus percentage. The discount is settled once in init. The gift values are
 * recomputed from the clock on each call, so they can differ between calls.
 */
package com.welbeno.android.tech.pay_api

import com.android.billingclient.api.SkuDetails
import com.welbeno.android.model.RechargeDiscountInfo
import com.welbeno.android.model.RechargeItem
import kotlin.math.ceil

class RechargeProduct(googlePlayData: SkuDetails, coinsData: RechargeItem) {
    val skuDetails: SkuDetails
    val rechargeItem: RechargeItem
    /**
     * Null when no discount applies or when its percent falls outside 0..99.
     */
    val discountInfo: RechargeDiscountInfo?


    init {
        this.skuDetails = googlePlayData;
        this.rechargeItem = coinsData;
        val currencyCode: String = this.skuDetails.priceCurrencyCode;
        // Discounts are looked up by the SKU's currency code, and a missing map or key leaves info
        // null.
        val discountInfos: Map<String, RechargeDiscountInfo>? = this.rechargeItem.discountInfos;
        var info: RechargeDiscountInfo?;
        if (discountInfos != null) {
            info = discountInfos.get(currencyCode);
        } else {
            info = null;
        }

        // Derive the percent from a per-currency strike-through price, or fall back to the US discount
        if (info != null && info.strikeThroughPrice > 0.0f) {
            // priceAmountMicros is the price times one million, so this gives the price as a
            // percent of the strike-through price. For example, 4,990,000 / (9.99 × 10000 =
            // 99,900) = 49.95, which rounds up to 50.
            info.discountPercent = ceil(this.skuDetails.priceAmountMicros / (info.strikeThroughPrice * 10000.0)).toInt();
        } else if (this.rechargeItem.discountInUS > 0) {
            info = RechargeDiscountInfo();
            info.discountPercent = this.rechargeItem.discountInUS;
            // This is the inverse of the line above: 50 percent with a price of 4,990,000 micros
            // gives a strike-through price of 9.98.
            info.strikeThroughPrice = this.skuDetails.priceAmountMicros / (info.discountPercent * 10000.0);
        }

        // Percent values outside 0..99 are dropped
        this.discountInfo = if (info != null && (info.discountPercent < 0 || info.discountPercent >= 100)) null else info;
    }

    fun getExtraGiftValue(timestamp: Long = System.currentTimeMillis()): Int {
        val afterStart: Boolean;
        // Validity bounds are in seconds and are scaled to milliseconds. Both ends are inclusive,
        // so a timestamp exactly at from × 1000 or to × 1000 still gets the gift.
        if (timestamp >= this.rechargeItem.extraGiftValidityFrom * 1000L) {
            afterStart = true;
        } else {
            afterStart = false;
        }

        var beforeEnd: Boolean;
        if (timestamp <= this.rechargeItem.extraGiftValidityTo * 1000L) {
            beforeEnd = true;
        } else {
            beforeEnd = false;
        }

        var extraGift: Int;
        if (afterStart && beforeEnd) {
            extraGift = this.rechargeItem.extraGift;
        } else {
            extraGift = 0;
        }

        return extraGift;
    }

    fun getTotalCoins(
        timestamp: Long = System.currentTimeMillis()
    ): Int {
        // The base coins plus the gift valid at that time: for example, 100 + 20 = 120 inside the
        // window and 100 outside it.
        return this.rechargeItem.coinsNumber + this.getExtraGiftValue(timestamp);
    }

    fun getBonusPercent(): Int {
        val coinsNumber: Int = this.rechargeItem.coinsNumber;
        val extraGift: Int = this.getExtraGiftValue();
        val percent: Int;
        if (extraGift == 0) {
            percent = 0;
        } else {
            // The gift as a share of the total, rounded up: a gift of 20 on 100 coins gives 2000 /
            // 120 = 16.67, reported as 17. This uses the current time only.
            val rounded: Int = ceil((100.0 * extraGift.toDouble() / (coinsNumber + extraGift).toDouble())).toInt();
            percent = rounded;
        }

        return percent;
    }
}
