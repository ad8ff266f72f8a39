/*
 * Gives VIP kinds codes that are successive powers of two, from 1 to 64. Gson writes them as their
 * @SerializedName strings, and findByValue maps them back.
 */
package com.welbeno.android.model;

import com.google.gson.annotations.SerializedName;

public enum NovelVIPType {
    @SerializedName(value = "1")
    TOUTIAO_VIP(1),
    @SerializedName(value = "2")
    TOMATO_VIP(2),
    @SerializedName(value = "4")
    NOVEL_APP_VIP(4),
    @SerializedName(value = "8")
    NOVELFM_APP_VIP(8),
    @SerializedName(value = "16")
    WORLD_DANCE_APP_VIP(16),
    @SerializedName(value = "32")
    NOVELSALE_APP_VIP(32),
    @SerializedName(value = "64")
    NOVELFM_LITE_APP_VIP(64);

    /**
     * Each code occupies a distinct bit, so codes can be OR-ed without overlap; for example,
     * TOUTIAO_VIP with NOVEL_APP_VIP gives 1 | 4 = 5.
     */
    private final int value;

    private NovelVIPType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * Only single codes match. A combined value such as 5, or 0, falls to default and returns
     * null.
     */
    public static NovelVIPType findByValue(int value) {
        switch (value) {
            case 1:
                return TOUTIAO_VIP;
            case 2:
                return TOMATO_VIP;
            case 4:
                return NOVEL_APP_VIP;
            case 8:
                return NOVELFM_APP_VIP;
            case 16:
                return WORLD_DANCE_APP_VIP;
            case 32:
                return NOVELSALE_APP_VIP;
            case 64:
                return NOVELFM_LITE_APP_VIP;
            default:
                return null;
        }
    }
}
