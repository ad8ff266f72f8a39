/*
 * Maps payment channels to codes 1 to 3. Gson writes them as strings, and findByValue reads them
 * back from ints.
 */
package com.welbeno.android.model;

import com.google.gson.annotations.SerializedName;

public enum PayChannelEnum {
    @SerializedName(value = "1")
    RMB_FROM_GATEWAY(1),
    @SerializedName(value = "2")
    TTNOVEL_COIN(2),
    @SerializedName(value = "3")
    MIX_RMB_AND_NOVEL_COIN(3);

    private final int value;

    private PayChannelEnum(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * There is no code 0, so findByValue(0) returns null, as do all values above 3.
     */
    public static PayChannelEnum findByValue(int value) {
        switch (value) {
            case 1:
                return RMB_FROM_GATEWAY;
            case 2:
                return TTNOVEL_COIN;
            case 3:
                return MIX_RMB_AND_NOVEL_COIN;
            default:
                return null;
        }
    }
}
