/*
 * Two-value enum for deletion scenes with codes 0 and 1, converted by Gson through the quoted
 * codes and by findByValue from an int.
 */
package com.welbeno.android.model;

import com.google.gson.annotations.SerializedName;

public enum UserDeleteScene {
    @SerializedName(value = "0")
    ACCOUNT_CANCEL(0),
    @SerializedName(value = "1")
    APP_DATA_DELETION(1);
    
    private final int value;

    private UserDeleteScene(int value) {
        this.value = value;
    }

    public int getValue() {
        return this.value;
    }

    /**
     * Returns null for every code except 0 and 1; for example, -1 or 2 gives null.
     */
    public static UserDeleteScene findByValue(int value) {
        if (value == 0) {
            return ACCOUNT_CANCEL;
        }
        if (value != 1) {
            return null;
        }
        return APP_DATA_DELETION;
    }
}
