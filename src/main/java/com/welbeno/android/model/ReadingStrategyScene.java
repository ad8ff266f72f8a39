/*
 * Enumerates scene codes for reading strategies, each carried as an int. Gson reads and writes a
 * constant by its SerializedName digit string, getValue exposes the int, and findByValue maps an
 * int back. The codes are dense from 0 to 15, then sparse at 20 and 100, so not every int in that
 * range has a constant.
 */
package com.welbeno.android.model;

import com.google.gson.annotations.SerializedName;

public enum ReadingStrategyScene {

    @SerializedName(value = "0")
    BOOKSTORE(0),
    @SerializedName(value = "1")
    BOOKSHELF_EMBED(1),
    @SerializedName(value = "2")
    RANK_LIST(2),
    @SerializedName(value = "3")
    CATEGORY_LIST(3),
    @SerializedName(value = "4")
    FINISH(4),
    @SerializedName(value = "5")
    CHOICE(5),
    @SerializedName(value = "6")
    HOT_SEARCH(6),
    @SerializedName(value = "7")
    LAND_PAGE(7),
    @SerializedName(value = "8")
    NEW_BOOKSTORE(8),
    @SerializedName(value = "9")
    NEW_SEARCH(9),
    @SerializedName(value = "10")
    COMMON_PLAN(10),
    @SerializedName(value = "11")
    HOT_CATEGORY_MALE(11),
    @SerializedName(value = "12")
    HOT_CATEGORY_FEMALE(12),
    @SerializedName(value = "13")
    HOT_CATEGORY_FREE(13),
    @SerializedName(value = "14")
    READER(14),
    @SerializedName(value = "15")
    RECHARGE_LIST(15),
    @SerializedName(value = "20")
    NOVEL_AD_CONFIG(20),
    @SerializedName(value = "100")
    COMMON_CONFIG(100),

    ;

    /**
     * Mirrors the SerializedName text. The switch in findByValue lists the same numbers by hand
     * rather than reading them from this field.
     */
    private final int value;

    ReadingStrategyScene(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * A hand-written switch rather than a search over values(), so each new constant needs its own
     * case. Gaps return null: 16 through 19 and 21 through 99 have no constant, so findByValue(17)
     * gives null while findByValue(20) gives NOVEL_AD_CONFIG.
     */
    public static ReadingStrategyScene findByValue(int value) {
        switch (value) {
            case 0:
                return BOOKSTORE;
            case 1:
                return BOOKSHELF_EMBED;
            case 2:
                return RANK_LIST;
            case 3:
                return CATEGORY_LIST;
            case 4:
                return FINISH;
            case 5:
                return CHOICE;
            case 6:
                return HOT_SEARCH;
            case 7:
                return LAND_PAGE;
            case 8:
                return NEW_BOOKSTORE;
            case 9:
                return NEW_SEARCH;
            case 10:
                return COMMON_PLAN;
            case 11:
                return HOT_CATEGORY_MALE;
            case 12:
                return HOT_CATEGORY_FEMALE;
            case 13:
                return HOT_CATEGORY_FREE;
            case 14:
                return READER;
            case 15:
                return RECHARGE_LIST;
            case 20:
                return NOVEL_AD_CONFIG;
            case 100:
                return COMMON_CONFIG;
            default:
                return null;
        }
    }
}
