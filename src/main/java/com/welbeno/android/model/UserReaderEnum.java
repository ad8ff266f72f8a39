/*
 * Three-value enum with codes 0, 1 and 2, written by Gson as the quoted code and mapped back from
 * an int by findByValue.
 */
package com.welbeno.android.model;

import com.google.gson.annotations.SerializedName;

public enum UserReaderEnum {
    @SerializedName(value = "0")
    UNKNOW(0),
    @SerializedName(value = "1")
    DETAIL(1),
    @SerializedName(value = "2")
    READER(2);
    
    private final int value;

    private UserReaderEnum(int value) {
        this.value = value;
    }

    public int getValue() {
        return this.value;
    }

    /**
     * Tests 0, 1 and 2 in turn; any other int, such as 3, returns null.
     */
    public static UserReaderEnum findByValue(int value) {
        if (value == 0) {
            return UNKNOW;
        }
        if (value == 1) {
            return DETAIL;
        }
        if (value != 2) {
            return null;
        }
        return READER;
    }
}
