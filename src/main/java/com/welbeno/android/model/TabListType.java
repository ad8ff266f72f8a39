/*
 * Tab list types, of which only Default with code 0 exists.
 */
package com.welbeno.android.model;

import com.google.gson.annotations.SerializedName;

public enum TabListType {
    @SerializedName(value = "0")
    Default(0);

    private final int value;

    private TabListType(int value) {
        this.value = value;
    }

    public int getValue() {
        return this.value;
    }

    /**
     * Only 0 maps to Default; every other code, including 1, returns null.
     */
    public static TabListType findByValue(int value) {
        switch(value) {
            case 0:
                return Default;
            default:
                return null;
        }
    }
}
