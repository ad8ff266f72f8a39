/*
 * Classifies a user as regular, new or backing, with codes 0, 1 and 2. Gson uses the quoted codes,
 * and getValue returns the int.
 */
package com.welbeno.android.model;

import com.google.gson.annotations.SerializedName;

public enum UserTradeClass {
    @SerializedName(value = "0")
    RegularUser(0),
    @SerializedName(value = "1")
    NewUser(1),
    @SerializedName(value = "2")
    BackingUser(2);
    
    private final int value;

    private UserTradeClass(int value) {
        this.value = value;
    }

    public int getValue() {
        return this.value;
    }

    /**
     * Returns null for codes outside 0 to 2; for example, findByValue(-1) gives null.
     */
    public static UserTradeClass findByValue(int i) {
        if (i == 0) {
            return RegularUser;
        }
        if (i == 1) {
            return NewUser;
        }
        if (i != 2) {
            return null;
        }
        return BackingUser;
    }
}
