/*
 * Lists corner-mark codes 0 to 2 for recharge items. Gson uses the SerializedName digit string,
 * getValue gives the int, and findByValue does the reverse lookup.
 */
package com.welbeno.android.model;

import com.google.gson.annotations.SerializedName;

public enum RechargeCornerMark {

    @SerializedName(value = "0")
    None(0),
    @SerializedName(value = "1")
    MostChoose(1),
    @SerializedName(value = "2")
    BestValue(2),

    ;

    private final int value;

    RechargeCornerMark(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * Code 0 returns None, which is a real constant, while unmapped codes such as 3 return null,
     * so the two results differ.
     */
    public static RechargeCornerMark findByValue(int value) {
        switch (value) {
            case 0:
                return None;
            case 1:
                return MostChoose;
            case 2:
                return BestValue;
            default:
                return null;
        }
    }
}
