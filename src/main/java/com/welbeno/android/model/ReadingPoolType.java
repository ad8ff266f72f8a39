/*
 * Enumerates pool kinds that travel as small integer codes. Gson reads and writes each constant by
 * its SerializedName digit string, getValue returns the int, and findByValue turns an int back
 * into a constant. The codes run from 1 to 9, then jump to 10000 and 10001.
 */
package com.welbeno.android.model;

import com.google.gson.annotations.SerializedName;

public enum ReadingPoolType {

    @SerializedName(value = "1")
    BOOK(1),
    @SerializedName(value = "2")
    BANNER(2),
    @SerializedName(value = "3")
    HOT_SEARCH(3),
    @SerializedName(value = "4")
    BOOKSHELF(4),
    @SerializedName(value = "5")
    RANK_LIST(5),
    @SerializedName(value = "6")
    CATEGORY(6),
    @SerializedName(value = "7")
    SCROLL_HOT_SEARCH(7),
    @SerializedName(value = "8")
    QUESTIONNAIRE(8),
    @SerializedName(value = "9")
    WIDE_BOOK(9),
    @SerializedName(value = "10000")
    RPC_START(10000),
    @SerializedName(value = "10001")
    RPC_GUESS_YOU_LIKE(10001),

    ;

    /**
     * Holds the same number as the constant's SerializedName text, so the two must stay in step
     * when a constant is added.
     */
    private final int value;

    ReadingPoolType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * Unknown codes, such as 0, 10 or 9999, reach the default branch and yield null, so callers
     * must check the result.
     */
    public static ReadingPoolType findByValue(int value) {
        switch (value) {
            case 1:
                return BOOK;
            case 2:
                return BANNER;
            case 3:
                return HOT_SEARCH;
            case 4:
                return BOOKSHELF;
            case 5:
                return RANK_LIST;
            case 6:
                return CATEGORY;
            case 7:
                return SCROLL_HOT_SEARCH;
            case 8:
                return QUESTIONNAIRE;
            case 9:
                return WIDE_BOOK;
            case 10000:
                return RPC_START;
            case 10001:
                return RPC_GUESS_YOU_LIKE;
            default:
                return null;
        }
    }
}
