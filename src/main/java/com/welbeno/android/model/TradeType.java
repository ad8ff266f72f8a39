/*
 * Trade kinds with codes 0 for Recharge, 1 for Purchase, 2 for VipPurchase and 8 for
 * NovelSaleRecharge; codes 3 through 7 have no constant.
 */
package com.welbeno.android.model;

import com.google.gson.annotations.SerializedName;

public enum TradeType {
    @SerializedName(value = "0")
    Recharge(0),
    @SerializedName(value = "1")
    Purchase(1),
    @SerializedName(value = "2")
    VipPurchase(2),
    @SerializedName(value = "8")
    NovelSaleRecharge(8);

    private final int value;

    private TradeType(int value) {
        this.value = value;
    }

    public int getValue() {
        return this.value;
    }

    /**
     * Returns null for any code without a constant; e.g. findByValue(5) is null, while
     * findByValue(8) gives NovelSaleRecharge.
     */
    public static TradeType findByValue(int value) {
        switch(value) {
            case 0:
                return Recharge;
            case 1:
                return Purchase;
            case 2:
                return VipPurchase;
            case 8:
                return NovelSaleRecharge;
            default:
                return null;
        }
    }
}
