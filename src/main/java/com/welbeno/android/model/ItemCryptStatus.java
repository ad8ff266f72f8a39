/*
 * Two-state encryption flag for item content: 0 means not encrypted and 1 means encrypted, used
 * both as int codes and as quoted Gson names.
 */
package com.welbeno.android.model;

import com.google.gson.annotations.SerializedName;

public enum ItemCryptStatus {
    /**
     * 不加密
     */
    @SerializedName("0")
    NOT_ENCRYPT(0),
    /**
     * 加密
     */
    @SerializedName("1")
    ENCRYPT(1);

    private final int value;

    private ItemCryptStatus(final int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * Any code other than 0 or 1 returns null, not ENCRYPT.
     */
    public static ItemCryptStatus findByValue(final int value) {
        switch (value) {
            case 0: return NOT_ENCRYPT;
            case 1: return ENCRYPT;
            default: return null;
        }
    }
}
