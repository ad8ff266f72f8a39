/*
 * Landing page layout modes, where each code equals its column count: 1 for one column and 3 for
 * three.
 */
package com.welbeno.android.model;

import com.google.gson.annotations.SerializedName;

public enum LandpageDisplayMode {
    /**
     * 一列展示模式
     */
    @SerializedName("1")
    ONE_COLUMN(1),
    /**
     * 三列展示模式
     */
    @SerializedName("3")
    THREE_COLUMN(3);

    private final int value;

    private LandpageDisplayMode(final int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * There is no code 2, so findByValue(2) returns null, as does any code other than 1 or 3.
     */
    public static LandpageDisplayMode findByValue(final int value) {
        switch (value) {
            case 1: return ONE_COLUMN;
            case 3: return THREE_COLUMN;
            default: return null;
        }
    }
}
