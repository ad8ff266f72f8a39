/*
 * Gives payment ways the codes 0, 1, 2 and 100. Gson serializes them through @SerializedName, and
 * findByValue maps them back from ints.
 */
package com.welbeno.android.model;

import com.google.gson.annotations.SerializedName;

public enum PayWayEnum {
    @SerializedName(value = "0")
    PAYWAY_UNKNOWN(0),
    @SerializedName(value = "1")
    PAYWAY_WE_CHAT(1),
    @SerializedName(value = "2")
    PAYWAY_ALIPAY(2),
    /**
     * PAYWAY_APPLE_IAP jumps to 100, so codes 3 to 99 match nothing.
     */
    @SerializedName(value = "100")
    PAYWAY_APPLE_IAP(100);

    private final int value;

    private PayWayEnum(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * 0 returns PAYWAY_UNKNOWN, whereas unlisted codes such as 3 return null, so callers see two
     * different kinds of unknown.
     */
    public static PayWayEnum findByValue(int value) {
        switch (value) {
            case 0:
                return PAYWAY_UNKNOWN;
            case 1:
                return PAYWAY_WE_CHAT;
            case 2:
                return PAYWAY_ALIPAY;
            case 100:
                return PAYWAY_APPLE_IAP;
            default:
                return null;
        }
    }
}
