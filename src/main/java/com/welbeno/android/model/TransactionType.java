package com.welbeno.android.model;

import com.google.gson.annotations.SerializedName;

/**
 * Which side of the wallet a transaction list shows: recharges or consumption.
 */
public enum TransactionType {
    @SerializedName(value = "1")
    RECHARGE(1),
    @SerializedName(value = "2")
    CONSUME(2);

    private final int value;

    private TransactionType(int value) {
        this.value = value;
    }

    public int getValue() {
        return this.value;
    }
}
