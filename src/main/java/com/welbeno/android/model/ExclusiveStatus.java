/*
 * Two-valued status, 0 for NO and 1 for YES, decoded by Gson from the string names or by
 * findByValue from an int.
 */
package com.welbeno.android.model;

import com.google.gson.annotations.SerializedName;

public enum ExclusiveStatus {
    @SerializedName(value = "0")
    NO(0),
    @SerializedName(value = "1")
    YES(1);

    private final int value;

    private ExclusiveStatus(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * Any value other than 0 or 1 returns null, not NO.
     */
    public static ExclusiveStatus findByValue(int value) {
        switch (value) {
            case 0:
                return NO;
            case 1:
                return YES;
            default:
                return null;
        }
    }
}
