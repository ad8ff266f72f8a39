/*
 * Enum with a single constant, stored as code 1.
 */
package com.welbeno.android.model;

import com.google.gson.annotations.SerializedName;

public enum  BookSource {
    @SerializedName(value = "1")
    BUILT_IN_BOOK(1); 
    
    private final int value;
    private BookSource(int value) {
        this.value = value;
    }
    public int getValue() {
        return value;
    }
    public static BookSource findByValue(int value) {
        switch (value) {
            case 1:
                return BUILT_IN_BOOK;
            default:
                // Every value except 1, including 0, returns null.
                return null;
        }
    }
}
