package com.welbeno.android.model;

import com.google.gson.annotations.SerializedName;

/**
 * Codes 0 to 2. NONE is an explicit code 0, which is distinct from the null returned for unknown
 * codes.
 */
public enum NovelCellOperationType {
    @SerializedName(value = "0")
    NONE(0),

    @SerializedName(value = "1")
    MORE(1),

    @SerializedName(value = "2")
    REFRESH(2);

    private final int value;

    NovelCellOperationType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    public static NovelCellOperationType findByValue(int value) {
        switch (value) {
            case 0:
                return NONE;

            case 1:
                return MORE;

            case 2:
                return REFRESH;

            default:
                return null;
        }
    }
}
