/*
 * Age buckets whose int values match their @SerializedName strings, including -1 for NoFilter.
 * Values do not follow age order: 7 is 13–15 while 1 is 16–17, and 8 (18 and over) overlaps
 * buckets 2 to 6. So comparing values numerically does not compare ages.
 */
package com.welbeno.android.model;

import com.google.gson.annotations.SerializedName;

public enum AgeRange {
    @SerializedName("-1")
    NoFilter(-1),
    @SerializedName("0")
    Unknown(0),
    @SerializedName("1")
    Between_16_17(1),
    @SerializedName("2")
    Between_18_24(2),
    @SerializedName("3")
    Between_25_29(3),
    @SerializedName("4")
    Between_30_34(4),
    @SerializedName("5")
    Between_35_39(5),
    @SerializedName("6")
    Between_40_44(6),
    @SerializedName("7")
    Between_13_15(7),
    @SerializedName("8")
    GreaterEqual_18(8);

    private final int value;

    AgeRange(int value) {
        this.value = value;
    }

    public int getValue() {
        return this.value;
    }

    /**
     * Inverse of getValue for -1 to 8; any other int returns null, which callers have to handle.
     * Example: findByValue(7) gives Between_13_15.
     */
    public static AgeRange findByValue(int value) {
        switch (value) {
            case -1:
                return AgeRange.NoFilter;
            case 0:
                return AgeRange.Unknown;
            case 1:
                return AgeRange.Between_16_17;
            case 2:
                return AgeRange.Between_18_24;
            case 3:
                return AgeRange.Between_25_29;
            case 4:
                return AgeRange.Between_30_34;
            case 5:
                return AgeRange.Between_35_39;
            case 6:
                return AgeRange.Between_40_44;
            case 7:
                return AgeRange.Between_13_15;
            case 8:
                return AgeRange.GreaterEqual_18;
            default:
                return null;
        }
    }
}
