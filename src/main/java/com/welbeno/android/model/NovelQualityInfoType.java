/*
 * Gives the four quality-info kinds fixed integer codes 0 to 3. Gson reads and writes each
 * constant as the matching @SerializedName string, and findByValue converts a raw int back.
 */
package com.welbeno.android.model;

import com.google.gson.annotations.SerializedName;

public enum NovelQualityInfoType {
    @SerializedName(value = "0")
    NONE(0),
    @SerializedName(value = "1")
    HOT_RATE(1),
    @SerializedName(value = "2")
    READ_COUNT(2),
    @SerializedName(value = "3")
    SCORE(3);

    private final int value;

    private NovelQualityInfoType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * Returns null for any code outside 0 to 3, so callers must check; for example, findByValue(4)
     * is null.
     */
    public static NovelQualityInfoType findByValue(int value) {
        switch (value) {
            case 0:
                return NONE;
            case 1:
                return HOT_RATE;
            case 2:
                return READ_COUNT;
            case 3:
                return SCORE;
            default:
                return null;
        }
    }
}
