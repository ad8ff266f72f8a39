/*
 * Maps each selection order to code 1 or 2, which Gson and findByValue convert to and from its
 * constant.
 */
package com.welbeno.android.model;

import com.google.gson.annotations.SerializedName;

public enum  CellSelectType {
    @SerializedName(value = "1")
    RANDOM(1), 
    @SerializedName(value = "2")
    SEQUENCE(2); 
    
    private final int value;
    private CellSelectType(int value) {
        this.value = value;
    }
    public int getValue() {
        return value;
    }
    public static CellSelectType findByValue(int value) {
        switch (value) {
            case 1:
                return RANDOM;
            case 2:
                return SEQUENCE;
            default:
                // Any value other than 1 or 2 returns null.
                return null;
        }
    }
}
