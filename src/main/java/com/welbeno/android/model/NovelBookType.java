/*
 * Maps three book kinds to codes 0, 1 and 5, which Gson serializes as those strings. The codes
 * skip 2, 3 and 4, so findByValue returns null for any of them.
 */
package com.welbeno.android.model;

import com.google.gson.annotations.SerializedName;

public enum NovelBookType {
    @SerializedName(value = "0")
    READ(0),

    @SerializedName(value = "1")
    LISTEN(1),

    @SerializedName(value = "5")
    Comic(5);

    private final int value;

    NovelBookType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    public static NovelBookType findByValue(int value) {
        switch (value) {
            case 0:
                return READ;

            case 1:
                return LISTEN;

            case 5:
                return Comic;

            default:
                return null;
        }
    }
}
