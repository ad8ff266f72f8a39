/*
 * Enum with one constant, stored as code 1, which Gson and findByValue convert.
 */
package com.welbeno.android.model;

import com.google.gson.annotations.SerializedName;

public enum  CellStyleType {
    @SerializedName(value = "1")
    PARALLAX(1); 
    
    private final int value;
    private CellStyleType(int value) {
        this.value = value;
    }
    public int getValue() {
        return value;
    }
    public static CellStyleType findByValue(int value) {
        switch (value) {
            case 1:
                return PARALLAX;
            default:
                // Every value except 1 returns null.
                return null;
        }
    }
}
