/*
 * Period types for stream counting, coded 1 for Daily and 2 for Monthly; no constant has code 0.
 */
package com.welbeno.android.model;

import com.google.gson.annotations.SerializedName;

public enum StreamCountType {
    @SerializedName(value = "1")
    Daily(1),
    @SerializedName(value = "2")
    Monthly(2);

    private final int value;

    private StreamCountType(int value) {
        this.value = value;
    }

    public int getValue() {
        return this.value;
    }

    /**
     * Returns null for 0 and for any code above 2, so an unset integer does not map to a type.
     */
    public static StreamCountType findByValue(int value) {
        switch(value) {
            case 1:
                return Daily;
            case 2:
                return Monthly;
            default:
                return null;
        }
    }
}
