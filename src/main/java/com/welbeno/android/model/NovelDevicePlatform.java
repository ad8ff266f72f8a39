/*
 * Maps the two device platforms to codes 0 and 1. Gson converts them through the SerializedName
 * strings, and findByValue returns null for any other int.
 */
package com.welbeno.android.model;

import com.google.gson.annotations.SerializedName;

public enum NovelDevicePlatform {
    @SerializedName(value = "0")
    IOS(0),

    @SerializedName(value = "1")
    ANDROID(1);

    private final int value;

    NovelDevicePlatform(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    public static NovelDevicePlatform findByValue(int value) {
        switch (value) {
            case 0:
                return IOS;

            case 1:
                return ANDROID;

            default:
                return null;
        }
    }
}
