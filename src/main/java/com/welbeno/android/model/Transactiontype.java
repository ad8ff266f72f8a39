/*
 * Maps integer wire codes to transaction kinds in both directions. Gson uses the annotated
 * strings, while getValue and findByValue convert to and from the int code.
 */
package com.welbeno.android.model;

import com.google.gson.annotations.SerializedName;

public enum Transactiontype {
    @SerializedName(value = "1")
    PAYIN(1),
    @SerializedName(value = "2")
    PAYOUT(2),
    @SerializedName(value = "4")
    PAYINFORFREE(4);
    
    private final int value;

    private Transactiontype(int value) {
        this.value = value;
    }

    public int getValue() {
        return this.value;
    }

    /**
     * Returns null for any code other than 1, 2 or 4; for example, findByValue(3) yields null, so
     * callers must check the result before using it.
     */
    public static Transactiontype findByValue(int i) {
        switch (i) {
            case 1:
                return PAYIN;
            case 2:
                return PAYOUT;
            case 4:
                return PAYINFORFREE;
            default:
                return null;
        }
    }
}
