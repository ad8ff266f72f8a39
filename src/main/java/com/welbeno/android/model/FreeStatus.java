/*
 * Four pricing states numbered 0 to 3. Gson decodes them from their string codes, and findByValue
 * maps an int back to a constant.
 */
package com.welbeno.android.model;

import com.google.gson.annotations.SerializedName;

public enum FreeStatus {
    @SerializedName(value = "0")
    FREE(0),
    @SerializedName(value = "1")
    PAID(1),
    @SerializedName(value = "2")
    LIMITED_FREE(2),
    @SerializedName(value = "3")
    ONSALE(3);

    private final int value;

    private FreeStatus(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * Returns null for any number outside 0 to 3. For example, findByValue(2) returns
     * LIMITED_FREE, and findByValue(4) returns null.
     */
    public static FreeStatus findByValue(int value) {
        switch (value) {
            case 0:
                return FREE;
            case 1:
                return PAID;
            case 2:
                return LIMITED_FREE;
            case 3:
                return ONSALE;
            default:
                return null;
        }
    }
}
