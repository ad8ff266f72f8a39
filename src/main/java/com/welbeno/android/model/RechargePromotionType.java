/*
 * Enumerates promotion kinds for recharge items, with codes 0 to 4. Gson maps them by their
 * SerializedName digit strings, and findByValue maps an int back to a constant.
 */
package com.welbeno.android.model;

import com.google.gson.annotations.SerializedName;

public enum RechargePromotionType {

    @SerializedName(value = "0")
    None(0),
    @SerializedName(value = "1")
    ForNewUser(1),
    @SerializedName(value = "2")
    ForRegularUser(2),
    @SerializedName(value = "3")
    ForBackingUser(3),
    @SerializedName(value = "4")
    FlashSale(4),

    ;

    private final int value;

    RechargePromotionType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * None is code 0 and is a valid result. Only codes outside 0 to 4 give null, so findByValue(5)
     * returns null and findByValue(4) returns FlashSale.
     */
    public static RechargePromotionType findByValue(int value) {
        switch (value) {
            case 0:
                return None;
            case 1:
                return ForNewUser;
            case 2:
                return ForRegularUser;
            case 3:
                return ForBackingUser;
            case 4:
                return FlashSale;
            default:
                return null;
        }
    }
}
