/*
 * Lists five exchange types numbered 1 to 5. Gson decodes them from their @SerializedName strings,
 * findByValue finds one from an int, and getValue returns the same number.
 */
package com.welbeno.android.model;

import com.google.gson.annotations.SerializedName;

public enum ExchangeVipType {
    @SerializedName(value = "1")
    ExchangeVipFromFMAd(1),
    @SerializedName(value = "2")
    ExchangeVipFromUGCoin(2),
    @SerializedName(value = "3")
    ExchangeVipFromFMBWC(3),
    @SerializedName(value = "4")
    ExchangeVipFromUGInactivationRecall(4),
    @SerializedName(value = "5")
    ExchangeVipFromUGLottery(5);

    private final int value;

    private ExchangeVipType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * Returns null for 0, for negatives and for anything above 5, so callers must handle a missing
     * type.
     */
    public static ExchangeVipType findByValue(int value) {
        switch (value) {
            case 1:
                return ExchangeVipFromFMAd;
            case 2:
                return ExchangeVipFromUGCoin;
            case 3:
                return ExchangeVipFromFMBWC;
            case 4:
                return ExchangeVipFromUGInactivationRecall;
            case 5:
                return ExchangeVipFromUGLottery;
            default:
                return null;
        }
    }
}
