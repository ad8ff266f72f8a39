/*
 * Enumerates the two restore modes, codes 0 and 1, which Gson maps through their SerializedName
 * digit strings.
 */
package com.welbeno.android.model;

import com.google.gson.annotations.SerializedName;

public enum RestoreType {

    @SerializedName(value = "0")
    SoftRestore(0),
    @SerializedName(value = "1")
    HardRestore(1),

    ;

    private final int value;

    RestoreType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * Only 0 and 1 are known, and any other int returns null.
     */
    public static RestoreType findByValue(int value) {
        switch (value) {
            case 0:
                return SoftRestore;
            case 1:
                return HardRestore;
            default:
                return null;
        }
    }
}
