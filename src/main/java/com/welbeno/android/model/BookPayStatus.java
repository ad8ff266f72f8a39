/*
 * Maps 0 through 4 to five pay states for Gson and for int lookups. 0 is Unknown, a constant of
 * its own, so findByValue(0) returns Unknown while findByValue(5) or findByValue(-1) returns null;
 * code reading this enum may need to treat both Unknown and null as not known.
 */
package com.welbeno.android.model;

import com.google.gson.annotations.SerializedName;

public enum BookPayStatus {
    @SerializedName(value = "0")
    Unknown(0),
    @SerializedName(value = "1")
    Free(1),
    @SerializedName(value = "2")
    NeedPay(2),
    @SerializedName(value = "3")
    WaitFree(3),
    @SerializedName(value = "4")
    LimitFree(4),;

    private final int value;

    BookPayStatus(int value) {
        this.value = value;
    }

    public static BookPayStatus findByValue(int value) {
        switch (value) {
            case 0:
                return Unknown;
            case 1:
                return Free;
            case 2:
                return NeedPay;
            case 3:
                return WaitFree;
            case 4:
                return LimitFree;
        }
        return null;
    }

    public int getValue() {
        return this.value;
    }
}
