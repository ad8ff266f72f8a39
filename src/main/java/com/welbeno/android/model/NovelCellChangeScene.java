/*
 * Maps three scene constants to codes 0, 1 and 2. Gson writes them as the strings in
 * SerializedName, and findByValue turns a raw int back into a constant, returning null for any
 * other number.
 */
package com.welbeno.android.model;

import com.google.gson.annotations.SerializedName;

public enum NovelCellChangeScene {
    @SerializedName(value = "0")
    EXCHANGE(0),

    @SerializedName(value = "1")
    LANDPAGE(1),

    @SerializedName(value = "2")
    DETAIL(2);

    private final int value;

    NovelCellChangeScene(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    public static NovelCellChangeScene findByValue(int value) {
        switch (value) {
            case 0:
                return EXCHANGE;

            case 1:
                return LANDPAGE;

            case 2:
                return DETAIL;

            default:
                return null;
        }
    }
}
