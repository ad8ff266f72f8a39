/*
 * Enumerates the numeric cell type codes for this model. Each constant carries one integer, and
 * that integer appears in three places that must agree: the Gson SerializedName string, the
 * constructor argument and a case in findByValue. Gson reads and writes the constant through the
 * SerializedName string. Callers holding a raw int go through findByValue, and getValue turns a
 * constant back into its int. The codes sit in separate blocks: 0 to 25, 100 to 119, 200 to 220,
 * then 301, 401 and 402, with gaps between them.
 */
package com.welbeno.android.model;

import com.google.gson.annotations.SerializedName;

/**
 * Declaration order is not numeric order. SJ_CHOSEN_CATEGORY (209) comes after COMIC_N_TWO (220),
 * and H5_BANNER (301) comes after SJ_SMALL_BOOKSHELF (402). So ordinal(), values() and compareTo
 * follow this listing, not the codes.
 */
public enum NovelAdminCellType {
    /**
     * Because SerializedName is present, Gson writes READ_HISTORY as the JSON string "0" and
     * matches "0" back to it on reading. Renaming the Java constant leaves the wire form
     * unchanged, while editing the annotation string changes it.
     */
    @SerializedName(value = "0")
    READ_HISTORY(0),

    @SerializedName(value = "1")
    BOOK_SHELF(1),

    @SerializedName(value = "2")
    BANNER(2),

    @SerializedName(value = "3")
    RANK_LIST(3),

    @SerializedName(value = "4")
    UNLIMITED_BOOK(4),

    @SerializedName(value = "5")
    HOT_CATEGORY(5),

    @SerializedName(value = "6")
    ROW_THREE_TWO(6),

    @SerializedName(value = "7")
    ROW_TWO_FOUR(7),

    @SerializedName(value = "8")
    ROW_TWO_THREE(8),

    @SerializedName(value = "9")
    ROW_ONE_THREE(9),

    @SerializedName(value = "10")
    ROW_ONE_PLUS_FOUR(10),

    @SerializedName(value = "11")
    RANK_TWO_TWO(11),

    @SerializedName(value = "12")
    NAV_LIST(12),

    @SerializedName(value = "13")
    READ_GENDER(13),

    @SerializedName(value = "14")
    ROW_ONE_FIVE(14),

    @SerializedName(value = "15")
    ROW_ONE_SIX(15),

    @SerializedName(value = "16")
    ROW_FOUR_ONE(16),

    @SerializedName(value = "17")
    ROW_THREE_THREE(17),

    @SerializedName(value = "18")
    ROW_THREE_ONE(18),

    @SerializedName(value = "19")
    ROW_FOUR_TWO(19),

    @SerializedName(value = "20")
    CATEGORY_THREE_TWO(20),

    @SerializedName(value = "21")
    USER_GROWTH(21),

    @SerializedName(value = "22")
    ROW_SEVEN_ONE(22),

    @SerializedName(value = "23")
    ROW_ONE_N(23),

    @SerializedName(value = "24")
    ROW_N_TWO(24),

    @SerializedName(value = "25")
    BANNER_BOOK(25),

    /**
     * The 100 block starts here. Codes 26 through 99 have no constant, so a payload carrying one
     * of them gives null from findByValue, and Gson's enum handling also leaves the field null.
     */
    @SerializedName(value = "100")
    WD_RANKLIST(100),

    @SerializedName(value = "101")
    WD_HORIZONTAL(101),

    @SerializedName(value = "102")
    WD_UNLIMITED(102),

    @SerializedName(value = "103")
    WD_BANNER(103),

    @SerializedName(value = "104")
    WD_CATEGORY(104),

    @SerializedName(value = "105")
    WD_SEARCH_HOT_WORD(105),

    @SerializedName(value = "106")
    WD_SEARCH_CATEGORY(106),

    @SerializedName(value = "107")
    WD_ONE_N(107),

    @SerializedName(value = "108")
    WD_AUTHOR_BOOK(108),

    @SerializedName(value = "109")
    WD_THREE_TWO(109),

    @SerializedName(value = "110")
    WD_SEARCH_BOOK(110),

    @SerializedName(value = "111")
    WD_ONE_BOOK(111),

    @SerializedName(value = "112")
    WD_BOTTOM_CATEGORY(112),

    @SerializedName(value = "113")
    WD_SEARCH_SIMILAR_BOOK(113),

    @SerializedName(value = "114")
    WD_HORIZONTAL_WTIH_CATEGORY(114),

    @SerializedName(value = "115")
    WD_DETAIL_V2(115),

    @SerializedName(value = "116")
    WD_POPUP_WITH_GOLD_COIN(116),

    @SerializedName(value = "117")
    WD_RANKLIST_WTIH_TAG(117),

    @SerializedName(value = "118")
    WD_POST_LIST(118),

    @SerializedName(value = "119")
    WD_POPUP_WITH_GOLD_COIN_V2(119),

    /**
     * The 200 block runs to 220 without gaps, but code 209 is declared further down as
     * SJ_CHOSEN_CATEGORY instead of here between 208 and 210.
     */
    @SerializedName(value = "200")
    COMIC_RANKLIST(200),

    @SerializedName(value = "201")
    COMIC_HORIZONTAL(201),

    @SerializedName(value = "202")
    COMIC_UNLIMITED(202),

    @SerializedName(value = "203")
    COMIC_BANNER(203),

    @SerializedName(value = "204")
    COMIC_CATEGORY(204),

    @SerializedName(value = "205")
    COMIC_CONVENIENT_SHELF(205),

    @SerializedName(value = "206")
    COMIC_N_ONE(206),

    @SerializedName(value = "207")
    COMIC_N_FOUR(207),

    @SerializedName(value = "208")
    COMIC_SEARCH_BOOK(208),

    @SerializedName(value = "210")
    COMIC_DOUBLE_UNLIMITED(210),

    @SerializedName(value = "211")
    COMIC_ONE_N(211),

    @SerializedName(value = "212")
    COMIC_END_RECOMMEND(212),

    @SerializedName(value = "213")
    COMIC_N_THREE(213),

    @SerializedName(value = "214")
    COMIC_PC_UNLIMITED(214),

    @SerializedName(value = "215")
    COMIC_PC_CATEGORY(215),

    @SerializedName(value = "216")
    COMIC_READING_HISTORY(216),

    @SerializedName(value = "217")
    COMIC_INLINE_BANNER(217),

    @SerializedName(value = "218")
    COMIC_DIMENSION(218),

    @SerializedName(value = "219")
    COMIC_RANKLIST_V2(219),

    @SerializedName(value = "220")
    COMIC_N_TWO(220),

    /**
     * Listed out of numeric order, since its code 209 sits inside the 200 block. findByValue(209)
     * still returns it, because the switch matches by number, not by position.
     */
    @SerializedName(value = "209")
    SJ_CHOSEN_CATEGORY(209),

    @SerializedName(value = "401")
    SJ_BOOKHUNT(401),

    @SerializedName(value = "402")
    SJ_SMALL_BOOKSHELF(402),

    /**
     * The last constant, even though its code 301 is lower than the 401 and 402 above it. The
     * semicolon ends the constant list, so new constants must be added before it.
     */
    @SerializedName(value = "301")
    H5_BANNER(301);

    /**
     * Set once by the constructor and never reassigned, so each constant keeps the single code it
     * was declared with.
     */
    private final int value;

    NovelAdminCellType(int value) {
        this.value = value;
    }

    /**
     * Returns the same number as the constant's SerializedName string; for example, BANNER_BOOK
     * gives 25. For every listed constant, findByValue(getValue()) returns that same constant.
     */
    public int getValue() {
        return value;
    }

    /**
     * Maps a raw int to its constant through a hand-written switch. A new constant needs its own
     * case here, or lookups for its code return null even though Gson and getValue still handle
     * it. A repeated case label is a compile error, so two constants cannot share a code through
     * this method.
     */
    public static NovelAdminCellType findByValue(int value) {
        switch (value) {
            case 0:
                return READ_HISTORY;

            case 1:
                return BOOK_SHELF;

            case 2:
                return BANNER;

            case 3:
                return RANK_LIST;

            case 4:
                return UNLIMITED_BOOK;

            case 5:
                return HOT_CATEGORY;

            case 6:
                return ROW_THREE_TWO;

            case 7:
                return ROW_TWO_FOUR;

            case 8:
                return ROW_TWO_THREE;

            case 9:
                return ROW_ONE_THREE;

            case 10:
                return ROW_ONE_PLUS_FOUR;

            case 11:
                return RANK_TWO_TWO;

            case 12:
                return NAV_LIST;

            case 13:
                return READ_GENDER;

            case 14:
                return ROW_ONE_FIVE;

            case 15:
                return ROW_ONE_SIX;

            case 16:
                return ROW_FOUR_ONE;

            case 17:
                return ROW_THREE_THREE;

            case 18:
                return ROW_THREE_ONE;

            case 19:
                return ROW_FOUR_TWO;

            case 20:
                return CATEGORY_THREE_TWO;

            case 21:
                return USER_GROWTH;

            case 22:
                return ROW_SEVEN_ONE;

            case 23:
                return ROW_ONE_N;

            case 24:
                return ROW_N_TWO;

            case 25:
                return BANNER_BOOK;

            case 100:
                return WD_RANKLIST;

            case 101:
                return WD_HORIZONTAL;

            case 102:
                return WD_UNLIMITED;

            case 103:
                return WD_BANNER;

            case 104:
                return WD_CATEGORY;

            case 105:
                return WD_SEARCH_HOT_WORD;

            case 106:
                return WD_SEARCH_CATEGORY;

            case 107:
                return WD_ONE_N;

            case 108:
                return WD_AUTHOR_BOOK;

            case 109:
                return WD_THREE_TWO;

            case 110:
                return WD_SEARCH_BOOK;

            case 111:
                return WD_ONE_BOOK;

            case 112:
                return WD_BOTTOM_CATEGORY;

            case 113:
                return WD_SEARCH_SIMILAR_BOOK;

            case 114:
                return WD_HORIZONTAL_WTIH_CATEGORY;

            case 115:
                return WD_DETAIL_V2;

            case 116:
                return WD_POPUP_WITH_GOLD_COIN;

            case 117:
                return WD_RANKLIST_WTIH_TAG;

            case 118:
                return WD_POST_LIST;

            case 119:
                return WD_POPUP_WITH_GOLD_COIN_V2;

            case 200:
                return COMIC_RANKLIST;

            case 201:
                return COMIC_HORIZONTAL;

            case 202:
                return COMIC_UNLIMITED;

            case 203:
                return COMIC_BANNER;

            case 204:
                return COMIC_CATEGORY;

            case 205:
                return COMIC_CONVENIENT_SHELF;

            case 206:
                return COMIC_N_ONE;

            case 207:
                return COMIC_N_FOUR;

            case 208:
                return COMIC_SEARCH_BOOK;

            case 210:
                return COMIC_DOUBLE_UNLIMITED;

            case 211:
                return COMIC_ONE_N;

            case 212:
                return COMIC_END_RECOMMEND;

            case 213:
                return COMIC_N_THREE;

            case 214:
                return COMIC_PC_UNLIMITED;

            case 215:
                return COMIC_PC_CATEGORY;

            case 216:
                return COMIC_READING_HISTORY;

            case 217:
                return COMIC_INLINE_BANNER;

            case 218:
                return COMIC_DIMENSION;

            case 219:
                return COMIC_RANKLIST_V2;

            case 220:
                return COMIC_N_TWO;

            // Case order follows declaration order, not numeric order. A switch does not depend on
            // case order, so 209 resolves here even though it is written after 220.
            case 209:
                return SJ_CHOSEN_CATEGORY;

            case 401:
                return SJ_BOOKHUNT;

            case 402:
                return SJ_SMALL_BOOKSHELF;

            case 301:
                return H5_BANNER;

            // Any int without a case returns null, for example 26, 120, 300 or a negative number.
            // Callers must check the result before calling getValue on it.
            default:
                return null;
        }
    }
}
