/*
 * Gives each display style an integer code, grouped in ranges: -1 and 1, 200 to 225, 300 to 319,
 * 400 to 420, 501, and 601 to 602. Gson writes each constant as its @SerializedName string, and
 * findByValue maps a raw int back through a switch ordered by number. Declaration order does not
 * follow numeric order. SJ_CHOSEN_CATEGORY (409) is declared after COMIC_N_TWO (420), and
 * H5_BANNER (501) after SJ_SMALL_BOOKSHELF (602). So values(), ordinal() and compareTo order the
 * constants differently from their codes.
 */
package com.welbeno.android.model;

import com.google.gson.annotations.SerializedName;

public enum NovelShowType {
    /**
     * BASE uses -1, the only negative code. Its JSON string is "-1" and findByValue(-1) returns
     * it, while 0 is not a code and returns null.
     */
    @SerializedName(value = "-1")
    BASE(-1),
    /**
     * SEARCH_BOOK at 1 is the only positive code below 200, so 2 to 199 all map to null.
     */
    @SerializedName(value = "1")
    SEARCH_BOOK(1),
    /**
     * Codes 200 through 225 run without gaps, one per constant, in declaration order.
     */
    @SerializedName(value = "200")
    READ_HISTORY(200),
    @SerializedName(value = "201")
    BOOK_SHELF(201),
    @SerializedName(value = "202")
    MULTI_PICTURE(202),
    @SerializedName(value = "203")
    RANK_LIST(203),
    @SerializedName(value = "204")
    UNLIMITED_BOOK(204),
    @SerializedName(value = "205")
    CATEGORY_ITEM(205),
    @SerializedName(value = "206")
    ROW_THREE_TWO(206),
    @SerializedName(value = "207")
    ROW_TWO_FOUR(207),
    @SerializedName(value = "208")
    ROW_TWO_THREE(208),
    @SerializedName(value = "209")
    ROW_ONE_THREE(209),
    @SerializedName(value = "210")
    ROW_ONE_PLUS_FOUR(210),
    @SerializedName(value = "211")
    RANK_TWO_TWO(211),
    @SerializedName(value = "212")
    NAV_LIST(212),
    @SerializedName(value = "213")
    READ_GENDER(213),
    @SerializedName(value = "214")
    ROW_ONE_FIVE(214),
    @SerializedName(value = "215")
    ROW_ONE_SIX(215),
    @SerializedName(value = "216")
    ROW_FOUR_ONE(216),
    @SerializedName(value = "217")
    ROW_THREE_THREE(217),
    @SerializedName(value = "218")
    ROW_THREE_ONE(218),
    @SerializedName(value = "219")
    ROW_FOUR_TWO(219),
    @SerializedName(value = "220")
    CATEGORY_THREE_TWO(220),
    @SerializedName(value = "221")
    USER_GROWTH(221),
    @SerializedName(value = "222")
    ROW_SEVEN_ONE(222),
    @SerializedName(value = "223")
    ROW_ONE_N(223),
    @SerializedName(value = "224")
    ROW_N_TWO(224),
    @SerializedName(value = "225")
    BANNER_BOOK(225),
    /**
     * The 300 block runs from 300 to 319 with no gaps, in declaration order.
     */
    @SerializedName(value = "300")
    WD_RANKLIST(300),
    @SerializedName(value = "301")
    WD_HORIZONTAL(301),
    @SerializedName(value = "302")
    WD_UNLIMITED(302),
    @SerializedName(value = "303")
    WD_BANNER(303),
    @SerializedName(value = "304")
    WD_CATEGORY(304),
    @SerializedName(value = "305")
    WD_HOT_SEARCH_WORD(305),
    @SerializedName(value = "306")
    WD_SEARCH_CATEGORY(306),
    @SerializedName(value = "307")
    WD_ONE_N(307),
    @SerializedName(value = "308")
    WD_AUTHOR_BOOK(308),
    @SerializedName(value = "309")
    WD_THREE_TWO(309),
    @SerializedName(value = "310")
    WD_SEARCH_BOOK(310),
    @SerializedName(value = "311")
    WD_ONE_BOOK(311),
    @SerializedName(value = "312")
    WD_BOTTOM_CATEGORY(312),
    @SerializedName(value = "313")
    WD_SEARCH_SIMILAR_BOOK(313),
    @SerializedName(value = "314")
    WD_HORIZONTAL_WTIH_CATEGORY(314),
    @SerializedName(value = "315")
    WD_DETAIL_V2(315),
    @SerializedName(value = "316")
    WD_POPUP_WITH_GOLD_COIN(316),
    @SerializedName(value = "317")
    WD_RANKLIST_WTIH_TAG(317),
    @SerializedName(value = "318")
    WD_POST_LIST(318),
    @SerializedName(value = "319")
    WD_POPUP_WITH_GOLD_COIN_V2(319),
    /**
     * The 400 block spans 400 to 420, but 409 belongs to SJ_CHOSEN_CATEGORY further down rather
     * than to a COMIC_ constant. So the COMIC_ names alone skip from 408 to 410.
     */
    @SerializedName(value = "400")
    COMIC_RANKLIST(400),
    @SerializedName(value = "401")
    COMIC_HORIZONTAL(401),
    @SerializedName(value = "402")
    COMIC_UNLIMITED(402),
    @SerializedName(value = "403")
    COMIC_BANNER(403),
    @SerializedName(value = "404")
    COMIC_CATEGORY(404),
    @SerializedName(value = "405")
    COMIC_CONVENIENT_SHELF(405),
    @SerializedName(value = "406")
    COMIC_N_ONE(406),
    @SerializedName(value = "407")
    COMIC_N_FOUR(407),
    @SerializedName(value = "408")
    COMIC_SEARCH_BOOK(408),
    @SerializedName(value = "410")
    COMIC_DOUBLE_UNLIMITED(410),
    @SerializedName(value = "411")
    COMIC_ONE_N(411),
    @SerializedName(value = "412")
    COMIC_END_RECOMMEND(412),
    @SerializedName(value = "413")
    COMIC_N_THREE(413),
    @SerializedName(value = "414")
    COMIC_PC_UNLIMITED(414),
    @SerializedName(value = "415")
    COMIC_PC_CATEGORY(415),
    @SerializedName(value = "416")
    COMIC_READING_HISTORY(416),
    @SerializedName(value = "417")
    COMIC_INLINE_BANNER(417),
    @SerializedName(value = "418")
    COMIC_DIMENSION(418),
    @SerializedName(value = "419")
    COMIC_RANKLIST_V2(419),
    @SerializedName(value = "420")
    COMIC_N_TWO(420),
    /**
     * Declared out of numeric order. Its position here sets ordinal() and values() order, while
     * getValue and the JSON string still give 409.
     */
    @SerializedName(value = "409")
    SJ_CHOSEN_CATEGORY(409),
    /**
     * SJ_BOOKHUNT and SJ_SMALL_BOOKSHELF take 601 and 602, above H5_BANNER's 501, even though they
     * are declared before it.
     */
    @SerializedName(value = "601")
    SJ_BOOKHUNT(601),
    @SerializedName(value = "602")
    SJ_SMALL_BOOKSHELF(602),
    /**
     * Last in declaration order, so values()[values().length - 1] is H5_BANNER rather than
     * SJ_SMALL_BOOKSHELF, which holds the highest code, 602.
     */
    @SerializedName(value = "501")
    H5_BANNER(501);

    /**
     * Holds the wire code, distinct from ordinal(). For example, SEARCH_BOOK has ordinal 1 and
     * value 1, but READ_HISTORY has ordinal 2 and value 200.
     */
    private final int value;

    /**
     * The annotation string, this constructor argument and the findByValue case must carry the
     * same number for each constant. Gson reads the annotation while findByValue reads the switch,
     * and nothing checks that they agree.
     */
    private NovelShowType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * Cases follow numeric order rather than the declarations above, so 409 sits between 408 and
     * 410 here. Each declared code has exactly one case; any other int, such as 0, 226 or 421,
     * reaches default and returns null.
     */
    public static NovelShowType findByValue(int value) {
        switch (value) {
            case -1:
                return BASE;
            case 1:
                return SEARCH_BOOK;
            case 200:
                return READ_HISTORY;
            case 201:
                return BOOK_SHELF;
            case 202:
                return MULTI_PICTURE;
            case 203:
                return RANK_LIST;
            case 204:
                return UNLIMITED_BOOK;
            case 205:
                return CATEGORY_ITEM;
            case 206:
                return ROW_THREE_TWO;
            case 207:
                return ROW_TWO_FOUR;
            case 208:
                return ROW_TWO_THREE;
            case 209:
                return ROW_ONE_THREE;
            case 210:
                return ROW_ONE_PLUS_FOUR;
            case 211:
                return RANK_TWO_TWO;
            case 212:
                return NAV_LIST;
            case 213:
                return READ_GENDER;
            case 214:
                return ROW_ONE_FIVE;
            case 215:
                return ROW_ONE_SIX;
            case 216:
                return ROW_FOUR_ONE;
            case 217:
                return ROW_THREE_THREE;
            case 218:
                return ROW_THREE_ONE;
            case 219:
                return ROW_FOUR_TWO;
            case 220:
                return CATEGORY_THREE_TWO;
            case 221:
                return USER_GROWTH;
            case 222:
                return ROW_SEVEN_ONE;
            case 223:
                return ROW_ONE_N;
            case 224:
                return ROW_N_TWO;
            case 225:
                return BANNER_BOOK;
            case 300:
                return WD_RANKLIST;
            case 301:
                return WD_HORIZONTAL;
            case 302:
                return WD_UNLIMITED;
            case 303:
                return WD_BANNER;
            case 304:
                return WD_CATEGORY;
            case 305:
                return WD_HOT_SEARCH_WORD;
            case 306:
                return WD_SEARCH_CATEGORY;
            case 307:
                return WD_ONE_N;
            case 308:
                return WD_AUTHOR_BOOK;
            case 309:
                return WD_THREE_TWO;
            case 310:
                return WD_SEARCH_BOOK;
            case 311:
                return WD_ONE_BOOK;
            case 312:
                return WD_BOTTOM_CATEGORY;
            case 313:
                return WD_SEARCH_SIMILAR_BOOK;
            case 314:
                return WD_HORIZONTAL_WTIH_CATEGORY;
            case 315:
                return WD_DETAIL_V2;
            case 316:
                return WD_POPUP_WITH_GOLD_COIN;
            case 317:
                return WD_RANKLIST_WTIH_TAG;
            case 318:
                return WD_POST_LIST;
            case 319:
                return WD_POPUP_WITH_GOLD_COIN_V2;
            case 400:
                return COMIC_RANKLIST;
            case 401:
                return COMIC_HORIZONTAL;
            case 402:
                return COMIC_UNLIMITED;
            case 403:
                return COMIC_BANNER;
            case 404:
                return COMIC_CATEGORY;
            case 405:
                return COMIC_CONVENIENT_SHELF;
            case 406:
                return COMIC_N_ONE;
            case 407:
                return COMIC_N_FOUR;
            case 408:
                return COMIC_SEARCH_BOOK;
            // 409 maps to SJ_CHOSEN_CATEGORY, the one constant in the 400 range without the COMIC_
            // prefix.
            case 409:
                return SJ_CHOSEN_CATEGORY;
            case 410:
                return COMIC_DOUBLE_UNLIMITED;
            case 411:
                return COMIC_ONE_N;
            case 412:
                return COMIC_END_RECOMMEND;
            case 413:
                return COMIC_N_THREE;
            case 414:
                return COMIC_PC_UNLIMITED;
            case 415:
                return COMIC_PC_CATEGORY;
            case 416:
                return COMIC_READING_HISTORY;
            case 417:
                return COMIC_INLINE_BANNER;
            case 418:
                return COMIC_DIMENSION;
            case 419:
                return COMIC_RANKLIST_V2;
            case 420:
                return COMIC_N_TWO;
            case 501:
                return H5_BANNER;
            case 601:
                return SJ_BOOKHUNT;
            case 602:
                return SJ_SMALL_BOOKSHELF;
            // Also catches codes between the ranges, such as 320 or 500, so callers must treat a
            // null result as an unrecognized style.
            default:
                return null;
        }
    }
}
