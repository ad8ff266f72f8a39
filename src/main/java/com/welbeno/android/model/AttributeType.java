package com.welbeno.android.model;

import com.google.gson.annotations.SerializedName;

/**
 * What an attribution answer points the app at: nothing, or a single book.
 */
public enum AttributeType {
    @SerializedName(value = "0")
    AttributeNothing(0),
    @SerializedName(value = "1")
    AttributeSingleBook(1);

    private final int value;

    private AttributeType(int value) {
        this.value = value;
    }

    public int getValue() {
        return this.value;
    }
}
