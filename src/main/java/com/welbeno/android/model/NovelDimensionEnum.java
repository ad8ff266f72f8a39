/*
 * Maps four dimension constants to codes 1, 2, 3 and 10, so no constant has 0 and codes 4 through
 * 9 are unassigned. findByValue(0) and findByValue(5) both return null, as does Gson for those
 * strings.
 */
package com.welbeno.android.model;

import com.google.gson.annotations.SerializedName;

public enum NovelDimensionEnum {
    @SerializedName(value = "1")
    TOPIC(1),

    @SerializedName(value = "2")
    ROLE(2),

    @SerializedName(value = "3")
    PLOT(3),

    @SerializedName(value = "10")
    OTHER(10);

    private final int value;

    NovelDimensionEnum(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    public static NovelDimensionEnum findByValue(int value) {
        switch (value) {
            case 1:
                return TOPIC;

            case 2:
                return ROLE;

            case 3:
                return PLOT;

            case 10:
                return OTHER;

            default:
                return null;
        }
    }
}
