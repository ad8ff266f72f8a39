/*
 * Enumerates three template kinds with codes 0 to 2. Gson maps them through their SerializedName
 * digit strings, and findByValue maps an int back to a constant.
 */
package com.welbeno.android.model;

import com.google.gson.annotations.SerializedName;

public enum ReadingTemplateType {

    @SerializedName(value = "0")
    SCREEN(0),
    @SerializedName(value = "1")
    POOL(1),
    @SerializedName(value = "2")
    CELL(2),

    ;

    private final int value;

    ReadingTemplateType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * Any int outside 0 to 2, including negatives, returns null.
     */
    public static ReadingTemplateType findByValue(int value) {
        switch (value) {
            case 0:
                return SCREEN;
            case 1:
                return POOL;
            case 2:
                return CELL;
            default:
                return null;
        }
    }
}
