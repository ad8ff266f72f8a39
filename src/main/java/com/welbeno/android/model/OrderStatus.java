package com.welbeno.android.model;

import com.google.gson.annotations.SerializedName;

/**
 * Status of a recharge order, from created through pending to success.
 */
public enum OrderStatus {
    @SerializedName(value = "0")
    Init(0),
    @SerializedName(value = "1")
    Pending(1),
    @SerializedName(value = "2")
    Success(2);

    private final int value;

    private OrderStatus(int value) {
        this.value = value;
    }

    public int getValue() {
        return this.value;
    }
}
