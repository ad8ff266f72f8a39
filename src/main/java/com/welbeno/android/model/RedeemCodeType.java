/*
 * Enumerates redeem-code kinds with codes 1 to 4. Gson uses the SerializedName digit strings, and
 * findByValue maps an int back to a constant.
 */
package com.welbeno.android.model;

import com.google.gson.annotations.SerializedName;

public enum RedeemCodeType {

    @SerializedName(value = "1")
    SevenDaysFreeVip(1),
    @SerializedName(value = "2")
    MulTimesVip(2),
    @SerializedName(value = "3")
    ActivityMulTimesVip(3),
    @SerializedName(value = "4")
    AwardUserOnceUseVip(4),

    ;

    private final int value;

    RedeemCodeType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * No constant has code 0, so findByValue(0) returns null. Zero is also the default for an
     * unset int. Every int above 4 returns null as well.
     */
    public static RedeemCodeType findByValue(int value) {
        switch (value) {
            case 1:
                return SevenDaysFreeVip;
            case 2:
                return MulTimesVip;
            case 3:
                return ActivityMulTimesVip;
            case 4:
                return AwardUserOnceUseVip;
            default:
                return null;
        }
    }
}
