/*
 * Enumerates refund order states with codes 0 to 2, mapped by Gson through their SerializedName
 * digit strings.
 */
package com.welbeno.android.model;

import com.google.gson.annotations.SerializedName;

public enum RefundStatus {

    @SerializedName(value = "0")
    RefundOrderFail(0),
    @SerializedName(value = "1")
    RefundOrderSuccess(1),
    @SerializedName(value = "2")
    RefundOrderInit(2),

    ;

    private final int value;

    RefundStatus(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * Code 0 is RefundOrderFail, so a zero code decodes to a failure state, not to null. Codes
     * outside 0 to 2 give null.
     */
    public static RefundStatus findByValue(int value) {
        switch (value) {
            case 0:
                return RefundOrderFail;
            case 1:
                return RefundOrderSuccess;
            case 2:
                return RefundOrderInit;
            default:
                return null;
        }
    }
}
