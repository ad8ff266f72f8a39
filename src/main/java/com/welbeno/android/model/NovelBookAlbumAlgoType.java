/*
 * Enumerates the numeric album algorithm type codes. Each constant holds one int that matches both
 * its Gson SerializedName string and its case in findByValue. Gson converts between a constant and
 * that string, while findByValue and getValue convert between a constant and a raw int. Codes are
 * grouped as 0 to 7, 101 to 112, 201 to 204, 301, and 401 to 405, and the declaration order here
 * follows the numbers.
 */
package com.welbeno.android.model;

import com.google.gson.annotations.SerializedName;

public enum NovelBookAlbumAlgoType {
    /**
     * Gson writes FIXED as the string "0" and reads "0" back to it. The Java name plays no part in
     * the JSON, so renaming the constant keeps the wire form, but changing this string does not.
     */
    @SerializedName(value = "0")
    FIXED(0),

    @SerializedName(value = "1")
    RECOMMEND(1),

    @SerializedName(value = "2")
    CATEGORY(2),

    @SerializedName(value = "3")
    ADMIN_CONFIG(3),

    @SerializedName(value = "4")
    REQUEST_BOOK(4),

    @SerializedName(value = "5")
    REQUEST_CATEGORY(5),

    @SerializedName(value = "6")
    GROWTH_SCORE(6),

    @SerializedName(value = "7")
    POOL_INFO(7),

    /**
     * Codes 8 through 100 have no constant. findByValue returns null for them, and so does Gson
     * when a payload carries one.
     */
    @SerializedName(value = "101")
    RANK_LIST_RECOM(101),

    @SerializedName(value = "102")
    RANK_LIST_END(102),

    @SerializedName(value = "103")
    RANK_LIST_HOTSEARCH(103),

    @SerializedName(value = "104")
    RANK_LIST_INCR_QUERY(104),

    @SerializedName(value = "105")
    RANK_LIST_UPDATE(105),

    @SerializedName(value = "106")
    RANK_LIST_HOT_SELL(106),

    @SerializedName(value = "107")
    RANK_LIST_HOT_READ(107),

    @SerializedName(value = "108")
    RANK_LIST_DARK_HORSE(108),

    @SerializedName(value = "109")
    RANK_LIST_AUDIO(109),

    @SerializedName(value = "110")
    RANK_LIST_MALE(110),

    @SerializedName(value = "111")
    RANK_LIST_FEMALE(111),

    @SerializedName(value = "112")
    RANK_LIST_HIGH_SCORE(112),

    @SerializedName(value = "201")
    WD_RANK_LIST_DEFAULT(201),

    @SerializedName(value = "202")
    WD_RANK_LIST_GROWTH(202),

    @SerializedName(value = "203")
    WD_CATEGORY_FIXED(203),

    @SerializedName(value = "204")
    WD_CATEGORY_HIGH_SCORE(204),

    @SerializedName(value = "301")
    SEARCH_RECALL_CATEGORY(301),

    @SerializedName(value = "401")
    COMIC_ALGO(401),

    @SerializedName(value = "402")
    COMIC_MANUAL(402),

    @SerializedName(value = "403")
    COMIC_ALGO_MANUAL(403),

    @SerializedName(value = "404")
    COMIC_LIMITED_FREE(404),

    @SerializedName(value = "405")
    COMIC_WAIT_FREE(405);

    private final int value;

    NovelBookAlbumAlgoType(int value) {
        this.value = value;
    }

    /**
     * Returns the code the constant was built with. For example, RANK_LIST_HOT_READ gives 107, and
     * findByValue(107) returns RANK_LIST_HOT_READ again.
     */
    public int getValue() {
        return value;
    }

    /**
     * Reverse lookup written out by hand. Each constant needs a matching case here; otherwise its
     * code maps to null even though getValue and Gson still handle it.
     */
    public static NovelBookAlbumAlgoType findByValue(int value) {
        switch (value) {
            case 0:
                return FIXED;

            case 1:
                return RECOMMEND;

            case 2:
                return CATEGORY;

            case 3:
                return ADMIN_CONFIG;

            case 4:
                return REQUEST_BOOK;

            case 5:
                return REQUEST_CATEGORY;

            case 6:
                return GROWTH_SCORE;

            case 7:
                return POOL_INFO;

            case 101:
                return RANK_LIST_RECOM;

            case 102:
                return RANK_LIST_END;

            case 103:
                return RANK_LIST_HOTSEARCH;

            case 104:
                return RANK_LIST_INCR_QUERY;

            case 105:
                return RANK_LIST_UPDATE;

            case 106:
                return RANK_LIST_HOT_SELL;

            case 107:
                return RANK_LIST_HOT_READ;

            case 108:
                return RANK_LIST_DARK_HORSE;

            case 109:
                return RANK_LIST_AUDIO;

            case 110:
                return RANK_LIST_MALE;

            case 111:
                return RANK_LIST_FEMALE;

            case 112:
                return RANK_LIST_HIGH_SCORE;

            case 201:
                return WD_RANK_LIST_DEFAULT;

            case 202:
                return WD_RANK_LIST_GROWTH;

            case 203:
                return WD_CATEGORY_FIXED;

            case 204:
                return WD_CATEGORY_HIGH_SCORE;

            case 301:
                return SEARCH_RECALL_CATEGORY;

            case 401:
                return COMIC_ALGO;

            case 402:
                return COMIC_MANUAL;

            case 403:
                return COMIC_ALGO_MANUAL;

            case 404:
                return COMIC_LIMITED_FREE;

            case 405:
                return COMIC_WAIT_FREE;

            // Gaps such as 8, 113, 205, 302 or 406 land here and return null instead of throwing.
            default:
                return null;
        }
    }
}
