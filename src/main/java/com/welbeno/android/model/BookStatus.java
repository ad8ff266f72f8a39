package com.welbeno.android.model;

import com.google.gson.annotations.SerializedName;

/**
 * Shelf status of a book. Only UpShelf and DownShelfAtDetail books may be opened.
 */
public enum BookStatus {
    @SerializedName(value = "1")
    UpShelf(1),
    @SerializedName(value = "2")
    DownShelfAtDetail(2);

    private final int value;

    private BookStatus(int value) {
        this.value = value;
    }

    public int getValue() {
        return this.value;
    }
}
