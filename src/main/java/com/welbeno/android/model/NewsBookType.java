/*
 * Two news book types, RealTime with code 1 and Normal with code 2, each serialized by Gson as its
 * quoted code.
 */
package com.welbeno.android.model;

import com.google.gson.annotations.SerializedName;

public enum NewsBookType {
    @SerializedName("1")
    RealTime(1),
    @SerializedName("2")
    Normal(2);

    private final int value;

    private NewsBookType(final int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * Returns null for 0 and for every code above 2.
     */
    public static NewsBookType findByValue(final int value) {
        switch (value) {
            case 1: return RealTime;
            case 2: return Normal;
            default: return null;
        }
    }
}
