/*
 * Enumerates reward kinds. Coin, with code 1, is the only constant, so findByValue returns null
 * for every other int.
 */
package com.welbeno.android.model;

import com.google.gson.annotations.SerializedName;

public enum RewardType {

    @SerializedName(value = "1")
    Coin(1),

    ;

    private final int value;

    RewardType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    public static RewardType findByValue(int value) {
        switch (value) {
            case 1:
                return Coin;
            default:
                return null;
        }
    }
}
