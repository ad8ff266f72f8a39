/*
 * Maps refresh behavior to code 0 or 1, which Gson and findByValue convert to and from its
 * constant.
 */
package com.welbeno.android.model;

import com.google.gson.annotations.SerializedName;

public enum  CellVisibleRefresh {
    @SerializedName(value = "0")
    NONE(0), 
    @SerializedName(value = "1")
    REFRESH(1); 
    
    private final int value;
    private CellVisibleRefresh(int value) {
        this.value = value;
    }
    public int getValue() {
        return value;
    }
    public static CellVisibleRefresh findByValue(int value) {
        switch (value) {
            case 0:
                return NONE;
            case 1:
                return REFRESH;
            default:
                // Any value other than 0 or 1 returns null.
                return null;
        }
    }
}
