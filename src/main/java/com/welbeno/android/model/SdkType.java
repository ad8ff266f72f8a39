/*
 * Maps the three SDK kinds to codes 0, 1 and 2, with @SerializedName strings for Gson and
 * findByValue for turning a raw int back into a constant.
 */
package com.welbeno.android.model;

import com.google.gson.annotations.SerializedName;

public enum SdkType {
    @SerializedName(value = "0")
    Default(0),
    @SerializedName(value = "1")
    Comic(1),
    @SerializedName(value = "2")
    Audio(2);

    private final int value;

    private SdkType(int value) {
        this.value = value;
    }

    public int getValue() {
        return this.value;

    }

    /**
     * Returns null for any value other than 0, 1 or 2.
     */
    public static SdkType findByValue(int value) {
        switch (value) {
            case 0:
                return SdkType.Default;

            case 1:
                return SdkType.Comic;

            case 2:
                return SdkType.Audio;

            default:
                return null;
        }

    }
}
