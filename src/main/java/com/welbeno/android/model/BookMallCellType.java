/*
 * Maps the numbers 1 through 10 to ten cell type constants, for Gson through each constant's
 * annotation string and for ints through findByValue. The numbers run without gaps, so the switch
 * has one case for each number from 1 to 10, and anything else, including 0, returns null.
 */
package com.welbeno.android.model;

import com.google.gson.annotations.SerializedName;

public enum BookMallCellType {
    @SerializedName(value = "1")
    Banner(1),
    @SerializedName(value = "2")
    Vertical(2),
    /**
     * Constant names mix underscores and camel case; Gson goes by the annotation string rather
     * than the name, so renaming a constant leaves its JSON unchanged but does change name() and
     * valueOf().
     */
    @SerializedName(value = "3")
    Horizontal_single(3),
    @SerializedName(value = "4")
    Horizontal_multi(4),
    @SerializedName(value = "5")
    Tag(5),
    @SerializedName(value = "6")
    Horizontal_mix(6),
    @SerializedName(value = "7")
    GuessYouLike(7),
    @SerializedName(value = "8")
    JumpPage(8),
    @SerializedName(value = "9")
    Horizontal_four(9),
    @SerializedName(value = "10")
    Horizontal_three(10),;

    private final int value;

    BookMallCellType(int value) {
        this.value = value;
    }

    public static BookMallCellType findByValue(int value) {
        switch (value) {
            case 1:
                return Banner;
            case 2:
                return Vertical;
            case 3:
                return Horizontal_single;
            case 4:
                return Horizontal_multi;
            case 5:
                return Tag;
            case 6:
                return Horizontal_mix;
            case 7:
                return GuessYouLike;
            case 8:
                return JumpPage;
            case 9:
                return Horizontal_four;
            case 10:
                return Horizontal_three;
        }
        return null;
    }

    public int getValue() {
        return this.value;
    }
}
