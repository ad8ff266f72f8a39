/*
 * Lists pay channels; Gson writes each constant as its quoted code, such as "1", and getValue
 * returns the same code as an int.
 */
package com.welbeno.android.model;

import com.google.gson.annotations.SerializedName;

public enum I18nPayChannel {
    /**
     * 谷歌
     */
    @SerializedName("1")
    GOOGLE_PAY(1),
    /**
     * 苹果
     */
    @SerializedName("2")
    APPLE_PAY(2),
    /**
     * h5
     */
    @SerializedName("3")
    WEB_PAY(3);

    private final int value;

    private I18nPayChannel(final int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * Maps a raw code to its constant. Any code outside 1 to 3, such as 0, returns null, so
     * callers must check the result.
     */
    public static I18nPayChannel findByValue(final int value) {
        switch (value) {
            case 1: return GOOGLE_PAY;
            case 2: return APPLE_PAY;
            case 3: return WEB_PAY;
            default: return null;
        }
    }
}
