package com.welbeno.android.model;

import com.google.gson.annotations.SerializedName;

/**
 * Picture size of a page image; the values are the reader's quality keys (1080p = 1, 720p = 2, 480p = 3).
 */
public enum Resolution {
    @SerializedName(value = "1")
    P1080(1),
    @SerializedName(value = "2")
    P720(2),
    @SerializedName(value = "3")
    P480(3);

    private final int value;

    private Resolution(int value) {
        this.value = value;
    }

    public int getValue() {
        return this.value;
    }
}
