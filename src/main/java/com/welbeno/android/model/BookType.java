package com.welbeno.android.model;

import com.google.gson.annotations.SerializedName;

/**
 * Layout of a book's pages. STRIP books read as one vertical strip.
 */
public enum BookType {
    @SerializedName(value = "1")
    STRIP(1);

    private final int value;

    private BookType(int value) {
        this.value = value;
    }

    public int getValue() {
        return this.value;
    }
}
