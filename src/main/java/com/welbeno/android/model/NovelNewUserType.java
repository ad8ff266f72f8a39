/*
 * Maps the two user kinds to fixed integer codes. @SerializedName gives Gson the string form of
 * each code, and findByValue turns a raw int back into a constant.
 */
package com.welbeno.android.model;

import com.google.gson.annotations.SerializedName;

public enum NovelNewUserType {
    @SerializedName(value = "0")
    NEW_USER(0),
    @SerializedName(value = "1")
    OLD_USER(1);

    private final int value;

    private NovelNewUserType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    public static NovelNewUserType findByValue(int value) {
        switch (value) {
            case 0:
                return NEW_USER;
            case 1:
                return OLD_USER;
            default:
                return null;
        }
    }
}
