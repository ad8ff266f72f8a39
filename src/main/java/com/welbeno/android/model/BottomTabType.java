/*
 * Maps each bottom tab to code 1 or 2. Gson converts through the annotation text and findByValue
 * through the switch.
 */
package com.welbeno.android.model;

import com.google.gson.annotations.SerializedName;

public enum  BottomTabType {
    @SerializedName(value = "1")
    NOVEL(1), 
    @SerializedName(value = "2")
    COMIC(2); 
    
    private final int value;
    private BottomTabType(int value) {
        this.value = value;
    }
    public int getValue() {
        return value;
    }
    public static BottomTabType findByValue(int value) {
        switch (value) {
            case 1:
                return NOVEL;
            case 2:
                return COMIC;
            default:
                // Covers every int other than 1 and 2, including 0, and returns null.
                return null;
        }
    }
}
