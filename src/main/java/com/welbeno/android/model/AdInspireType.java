/*
 * Three constants, each holding an int equal to its @SerializedName string, so
 * EnumTypeAdapterFactory writes them as the JSON numbers 0, 1 and 2.
 */
package com.welbeno.android.model;

import com.google.gson.annotations.SerializedName;

public enum AdInspireType {
    @SerializedName("0")
    DETAIL(0),
    @SerializedName("1")
    PAGE(1),
    @SerializedName("2")
    CHECKIN(2);

    private final int value;

    AdInspireType(int value) {
        this.value = value;
    }

    public int getValue() {
        return this.value;
    }

    /**
     * Inverse of getValue for 0 to 2; any other int, such as 3 or -1, returns null instead of
     * throwing.
     */
    public static AdInspireType findByValue(int value) {
        switch (value) {
            case 0:
                return AdInspireType.DETAIL;
            case 1:
                return AdInspireType.PAGE;
            case 2:
                return AdInspireType.CHECKIN;
            default:
                return null;
        }
    }
}
