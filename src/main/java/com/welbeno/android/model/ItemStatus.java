package com.welbeno.android.model;

import com.google.gson.annotations.SerializedName;

/**
 * Status of a chapter item. Only a NORMAL item has readable pages.
 */
public enum ItemStatus {
    @SerializedName(value = "1")
    NORMAL(1);

    private final int value;

    private ItemStatus(int value) {
        this.value = value;
    }

    public int getValue() {
        return this.value;
    }
}
