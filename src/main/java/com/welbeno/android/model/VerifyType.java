/*
 * Chooses soft or hard delete verification, with codes 0 and 1. Gson uses the quoted codes, and
 * findByValue converts back from an int.
 */
package com.welbeno.android.model;

import com.google.gson.annotations.SerializedName;

public enum VerifyType {
    @SerializedName(value = "0")
    SoftDeleteVerify(0),
    @SerializedName(value = "1")
    HardDeleteVerify(1);
    
    private final int value;

    private VerifyType(int value) {
        this.value = value;
    }

    public int getValue() {
        return this.value;
    }

    /**
     * Any code other than 0 or 1 returns null.
     */
    public static VerifyType findByValue(int value) {
        if (value == 0) {
            return SoftDeleteVerify;
        }
        if (value != 1) {
            return null;
        }
        return HardDeleteVerify;
    }
}
