/*
 * Enumerates refund scenes with codes 0 to 2, read and written by Gson through their
 * SerializedName digit strings.
 */
package com.welbeno.android.model;

import com.google.gson.annotations.SerializedName;

public enum RefundSceneType {

    @SerializedName(value = "0")
    VipRefund(0),
    @SerializedName(value = "1")
    PraiseRefund(1),
    @SerializedName(value = "2")
    RechargeRefund(2),

    ;

    private final int value;

    RefundSceneType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * Code 0 maps to VipRefund rather than null. Any int outside 0 to 2 returns null.
     */
    public static RefundSceneType findByValue(int value) {
        switch (value) {
            case 0:
                return VipRefund;
            case 1:
                return PraiseRefund;
            case 2:
                return RechargeRefund;
            default:
                return null;
        }
    }
}
