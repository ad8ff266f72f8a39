/*
 * Maps each promotion kind to a fixed int code. Gson reads and writes a constant as its annotation
 * text, and findByValue turns a raw int back into its constant.
 */
package com.welbeno.android.model;

import com.google.gson.annotations.SerializedName;

public enum  BookPromotionType {
    @SerializedName(value = "0")
    None(0), 
    @SerializedName(value = "1")
    ForNewUser(1), 
    @SerializedName(value = "2")
    ForRegularUser(2), 
    @SerializedName(value = "4")
    FlashSale(4); 
    
    private final int value;
    private BookPromotionType(int value) {
        this.value = value;
    }
    public int getValue() {
        return value;
    }
    public static BookPromotionType findByValue(int value) {
        switch (value) {
            case 0:
                return None;
            case 1:
                return ForNewUser;
            case 2:
                return ForRegularUser;
            case 4:
                return FlashSale;
            default:
                // No code is 3, so findByValue(3) returns null here, as does any code outside 0,
                // 1, 2 and 4.
                return null;
        }
    }
}
