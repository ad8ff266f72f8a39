/*
 * Maps each shelf scene to an int code from 1 to 5. Gson converts a constant through its
 * annotation text, and findByValue converts a raw int.
 */
package com.welbeno.android.model;

import com.google.gson.annotations.SerializedName;

public enum  BookShelfScene {
    @SerializedName(value = "1")
    USER(1), 
    @SerializedName(value = "2")
    SYSTEM(2), 
    @SerializedName(value = "3")
    RECOMMEND(3), 
    @SerializedName(value = "4")
    REPLACED(4), 
    @SerializedName(value = "5")
    SYNC(5); 
    
    private final int value;
    private BookShelfScene(int value) {
        this.value = value;
    }
    public int getValue() {
        return value;
    }
    public static BookShelfScene findByValue(int value) {
        switch (value) {
            case 1:
                return USER;
            case 2:
                return SYSTEM;
            case 3:
                return RECOMMEND;
            case 4:
                return REPLACED;
            case 5:
                return SYNC;
            default:
                // There is no code 0, so findByValue(0) returns null, as does any value above 5.
                return null;
        }
    }
}
