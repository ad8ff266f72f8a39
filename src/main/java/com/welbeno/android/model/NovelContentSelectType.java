/*
 * Enumerates eight content selection modes with contiguous codes 0 through 7, so each code matches
 * the constant's ordinal(). Gson converts a constant through its SerializedName string, and
 * findByValue converts through the int.
 */
package com.welbeno.android.model;

import com.google.gson.annotations.SerializedName;

public enum NovelContentSelectType {
    @SerializedName(value = "0")
    RANDOM(0),

    @SerializedName(value = "1")
    SEQUENCE(1),

    @SerializedName(value = "2")
    ALL(2),

    @SerializedName(value = "3")
    ALGO(3),

    @SerializedName(value = "4")
    RANK_SCORE(4),

    @SerializedName(value = "5")
    VIEWS(5),

    @SerializedName(value = "6")
    GROWTH_SCORE(6),

    @SerializedName(value = "7")
    RECOMMEND(7);

    private final int value;

    NovelContentSelectType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    public static NovelContentSelectType findByValue(int value) {
        switch (value) {
            case 0:
                return RANDOM;

            case 1:
                return SEQUENCE;

            case 2:
                return ALL;

            case 3:
                return ALGO;

            case 4:
                return RANK_SCORE;

            case 5:
                return VIEWS;

            case 6:
                return GROWTH_SCORE;

            case 7:
                return RECOMMEND;

            // Ints outside 0 to 7 return null. There is no fallback to RANDOM, even though RANDOM
            // carries code 0.
            default:
                return null;
        }
    }
}
