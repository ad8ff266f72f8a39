/*
 * Maps platform numbers to constants for Gson and for int lookups. The numbers are 1, 2 and 6
 * through 11, with no 0 and a gap from 3 to 5, so findByValue returns null for 0, for 3, 4 and 5,
 * and for anything above 11. Because of the gap, a constant's value is not its ordinal: OUTER has
 * ordinal 2 but value 6.
 */
package com.welbeno.android.model;

import com.google.gson.annotations.SerializedName;

public enum BookPlatform {
    @SerializedName(value = "1")
    CP(1),
    @SerializedName(value = "2")
    MUYE(2),
    @SerializedName(value = "6")
    OUTER(6),
    @SerializedName(value = "7")
    TRANS(7),
    @SerializedName(value = "8")
    XIGUA(8),
    @SerializedName(value = "9")
    BYTE_MUSIC(9),
    @SerializedName(value = "10")
    ORGAN(10),
    @SerializedName(value = "11")
    DOUYIN(11),;

    private final int value;

    BookPlatform(int value) {
        this.value = value;
    }

    public static BookPlatform findByValue(int value) {
        switch (value) {
            case 1:
                return CP;
            case 2:
                return MUYE;
            case 6:
                return OUTER;
            case 7:
                return TRANS;
            case 8:
                return XIGUA;
            case 9:
                return BYTE_MUSIC;
            case 10:
                return ORGAN;
            case 11:
                return DOUYIN;
        }
        return null;
    }

    public int getValue() {
        return this.value;
    }
}
