/*
 * Enumerates risk rating codes from -1 to 5. Gson maps each one through its SerializedName text,
 * including the signed string for -1, and findByValue maps an int back to a constant.
 */
package com.welbeno.android.model;

import com.google.gson.annotations.SerializedName;

public enum RiskRateType {

    @SerializedName(value = "-1")
    NotSafe(-1),
    @SerializedName(value = "0")
    WaitRetrace(0),
    @SerializedName(value = "1")
    PreSafe(1),
    @SerializedName(value = "2")
    AllSafe(2),
    @SerializedName(value = "3")
    PositiveEnergy(3),
    @SerializedName(value = "4")
    NotSignSafe(4),
    @SerializedName(value = "5")
    WorstQuility(5),

    ;

    private final int value;

    RiskRateType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * Negative codes are allowed: findByValue(-1) returns NotSafe and findByValue(0) returns
     * WaitRetrace. Only values below -1 or above 5 give null.
     */
    public static RiskRateType findByValue(int value) {
        switch (value) {
            case -1:
                return NotSafe;
            case 0:
                return WaitRetrace;
            case 1:
                return PreSafe;
            case 2:
                return AllSafe;
            case 3:
                return PositiveEnergy;
            case 4:
                return NotSignSafe;
            case 5:
                return WorstQuility;
            default:
                return null;
        }
    }
}
