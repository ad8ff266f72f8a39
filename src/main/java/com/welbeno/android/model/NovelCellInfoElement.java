/*
 * Lists thirteen info element constants with contiguous codes 0 through 12, so each code here
 * equals the constant's ordinal(). Gson serializes a constant as its SerializedName string, and
 * getValue exposes the int. findByValue maps an int back to its constant and returns null outside
 * 0 to 12.
 */
package com.welbeno.android.model;

import com.google.gson.annotations.SerializedName;

public enum NovelCellInfoElement {
    @SerializedName(value = "0")
    ABSTRACT(0),

    @SerializedName(value = "1")
    AUTHOR(1),

    @SerializedName(value = "2")
    CATEGORY(2),

    @SerializedName(value = "3")
    CREATION_STATUS(3),

    @SerializedName(value = "4")
    SUBSCRIBER(4),

    @SerializedName(value = "5")
    RECOMMEND(5),

    @SerializedName(value = "6")
    HOT(6),

    @SerializedName(value = "7")
    UNREAD_CHAPTER_NUM(7),

    @SerializedName(value = "8")
    NEW_UPDATE(8),

    @SerializedName(value = "9")
    READ_CHAPTER_NUM(9),

    @SerializedName(value = "10")
    SCORE(10),

    @SerializedName(value = "11")
    RANK(11),

    @SerializedName(value = "12")
    RANK_CHANGE(12);

    private final int value;

    NovelCellInfoElement(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * Code and ordinal stay aligned only because of the listing order. Inserting a constant in the
     * middle would shift ordinal() but not getValue or the JSON, so code that needs the wire
     * number should call getValue.
     */
    public static NovelCellInfoElement findByValue(int value) {
        switch (value) {
            case 0:
                return ABSTRACT;

            case 1:
                return AUTHOR;

            case 2:
                return CATEGORY;

            case 3:
                return CREATION_STATUS;

            case 4:
                return SUBSCRIBER;

            case 5:
                return RECOMMEND;

            case 6:
                return HOT;

            case 7:
                return UNREAD_CHAPTER_NUM;

            case 8:
                return NEW_UPDATE;

            case 9:
                return READ_CHAPTER_NUM;

            case 10:
                return SCORE;

            case 11:
                return RANK;

            case 12:
                return RANK_CHANGE;

            // Negative values and anything above 12, such as 13, return null.
            default:
                return null;
        }
    }
}
