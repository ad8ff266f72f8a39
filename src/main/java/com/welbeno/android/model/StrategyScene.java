/*
 * Enumerates the scenes a recommendation strategy can apply to, each tied to an integer code from
 * 0 to 14. That code appears both as the Gson JSON name and as the constructor value. Gson reads
 * and writes a constant by its SerializedName string, while findByValue maps a raw integer back to
 * the constant, so both must be kept in step when a scene is added.
 */
package com.welbeno.android.model;

import com.google.gson.annotations.SerializedName;

public enum StrategyScene {
    @SerializedName(value = "0")
    TOP_BANNER(0),
    @SerializedName(value = "1")
    FOR_YOU(1),
    @SerializedName(value = "2")
    RANKING(2),
    @SerializedName(value = "3")
    GENRES(3),
    @SerializedName(value = "4")
    SEARCH_MID(4),
    @SerializedName(value = "5")
    SEARCH_RESULT(5),
    @SerializedName(value = "6")
    SEARCH_NO_RESULT(6),
    @SerializedName(value = "7")
    SELECTED(7),
    @SerializedName(value = "8")
    END_RECOMMEND(8),
    @SerializedName(value = "9")
    NOVEL(9),
    @SerializedName(value = "10")
    SHELF_BUILT_IN_BOOK(10),
    @SerializedName(value = "11")
    DISCOVER(11),
    @SerializedName(value = "12")
    NEW(12),
    @SerializedName(value = "13")
    UPDATE(13),
    @SerializedName(value = "14")
    SCROLL_HOT_SEARCH(14);

    /**
     * Integer code for each constant; it equals the SerializedName string, so getValue and the
     * JSON form agree.
     */
    private final int value;

    private StrategyScene(int value) {
        this.value = value;
    }

    public int getValue() {
        return this.value;
    }

    /**
     * Returns the constant whose code equals value, or null for anything outside 0 to 14; e.g.
     * findByValue(15) and findByValue(-1) both give null, so callers must check before
     * dereferencing.
     */
    public static StrategyScene findByValue(int value) {
        switch(value) {
            case 0:
                return TOP_BANNER;
            case 1:
                return FOR_YOU;
            case 2:
                return RANKING;
            case 3:
                return GENRES;
            case 4:
                return SEARCH_MID;
            case 5:
                return SEARCH_RESULT;
            case 6:
                return SEARCH_NO_RESULT;
            case 7:
                return SELECTED;
            case 8:
                return END_RECOMMEND;
            case 9:
                return NOVEL;
            case 10:
                return SHELF_BUILT_IN_BOOK;
            case 11:
                return DISCOVER;
            case 12:
                return NEW;
            case 13:
                return UPDATE;
            case 14:
                return SCROLL_HOT_SEARCH;
            default:
                return null;
        }
    }
}
