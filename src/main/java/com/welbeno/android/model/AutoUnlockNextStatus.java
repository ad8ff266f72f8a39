/*
 * Maps 0, 1 and 2 to three states for JSON through Gson and for ints through findByValue. Zero has
 * its own constant, Default, so an int left at 0 resolves to Default, while any number above 2
 * resolves to null.
 */
package com.welbeno.android.model;

import com.google.gson.annotations.SerializedName;

public enum AutoUnlockNextStatus {
    @SerializedName(value = "0")
    Default(0),
    @SerializedName(value = "1")
    AutoUnlock(1),
    @SerializedName(value = "2")
    NotAutoUnlock(2),;

    private final int value;

    AutoUnlockNextStatus(int value) {
        this.value = value;
    }

    public static AutoUnlockNextStatus findByValue(int value) {
        switch (value) {
            case 0:
                return Default;
            case 1:
                return AutoUnlock;
            case 2:
                return NotAutoUnlock;
        }
        return null;
    }

    public int getValue() {
        return this.value;
    }
}
