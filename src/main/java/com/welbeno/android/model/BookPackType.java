/*
 * Maps the numbers 0 through 31, without gaps, to pack type constants, for JSON through Gson and
 * for plain ints through findByValue, with getValue giving the number back. The number 0 has its
 * own constant, UNKNOWN, so a zero resolves to a constant, while a negative number or anything
 * from 32 up resolves to null; callers therefore meet two different forms of "not known". Because
 * the numbers are declared in order, each constant's value equals its ordinal(), but no code
 * enforces that and findByValue does not rely on it.
 */
package com.welbeno.android.model;

import com.google.gson.annotations.SerializedName;

public enum BookPackType {
    @SerializedName(value = "0")
    UNKNOWN(0),
    @SerializedName(value = "1")
    HOME_PAGE(1),
    @SerializedName(value = "2")
    BOOKSHELF(2),
    @SerializedName(value = "3")
    BOOK_PAGE(3),
    @SerializedName(value = "4")
    SEARCH(4),
    @SerializedName(value = "5")
    NATURE_SEARCH(5),
    @SerializedName(value = "6")
    UNIFY_BOOKSHELF(6),
    @SerializedName(value = "7")
    BOOKPAGE_RECOMMEND(7),
    @SerializedName(value = "8")
    SEARCH_MINI(8),
    @SerializedName(value = "9")
    CATEGORY(9),
    @SerializedName(value = "10")
    RANK(10),
    @SerializedName(value = "11")
    READ_HISTORY(11),
    @SerializedName(value = "12")
    AUTHOR_SERIAL(12),
    @SerializedName(value = "13")
    HOME_PAGE_READER(13),
    @SerializedName(value = "14")
    SEARCH_MIDDLE(14),
    @SerializedName(value = "15")
    BOOK_NO_FILTER(15),
    @SerializedName(value = "16")
    BOOK_DOWNLOAD(16),
    @SerializedName(value = "17")
    BOOK_WITH_BOOKPAGE_FILTER(17),
    @SerializedName(value = "18")
    BOOK_WITH_BOOKSHELF_FILTER(18),
    @SerializedName(value = "19")
    BOOK_AUTHOR_PROFILE(19),
    @SerializedName(value = "20")
    RECOMMEND_DATA(20),
    @SerializedName(value = "21")
    ALADDIN_SEARCH(21),
    @SerializedName(value = "22")
    NO_FILTER_SEARCHN_MINI(22),
    @SerializedName(value = "23")
    HOME_PAGE_MINI(23),
    @SerializedName(value = "24")
    ONLY_CHECK_VISI_HOME_PAGE(24),
    @SerializedName(value = "25")
    ONLY_CHECK_VISI_SEARCH(25),
    @SerializedName(value = "26")
    ONLY_CHECK_VISI_BOOKSHELF(26),
    @SerializedName(value = "27")
    BOOK_ROLE_WITH_BOOKSHELF_FILTER(27),
    @SerializedName(value = "28")
    BOOK_ROLE_NO_FILTER(28),
    @SerializedName(value = "29")
    BOOK_FIRST_FINAL(29),
    @SerializedName(value = "30")
    PANGOLIN_HOME_PAGE(30),
    /**
     * The last constant; one added after it needs value 32, the matching annotation string "32"
     * and a case in findByValue, or JSON reads and int lookups will disagree.
     */
    @SerializedName(value = "31")
    PANGOLIN_SEARCH_MINI(31),;

    /**
     * Set once per constant; JSON does not go through this field, because Gson maps by the
     * annotation string.
     */
    private final int value;

    BookPackType(int value) {
        this.value = value;
    }

    /**
     * Resolves through literal cases, so lookups stay correct even if a constant is later inserted
     * out of order, as long as its case is added. For example, findByValue(17) returns
     * BOOK_WITH_BOOKPAGE_FILTER and findByValue(32) returns null.
     */
    public static BookPackType findByValue(int value) {
        switch (value) {
            case 0:
                return UNKNOWN;
            case 1:
                return HOME_PAGE;
            case 2:
                return BOOKSHELF;
            case 3:
                return BOOK_PAGE;
            case 4:
                return SEARCH;
            case 5:
                return NATURE_SEARCH;
            case 6:
                return UNIFY_BOOKSHELF;
            case 7:
                return BOOKPAGE_RECOMMEND;
            case 8:
                return SEARCH_MINI;
            case 9:
                return CATEGORY;
            case 10:
                return RANK;
            case 11:
                return READ_HISTORY;
            case 12:
                return AUTHOR_SERIAL;
            case 13:
                return HOME_PAGE_READER;
            case 14:
                return SEARCH_MIDDLE;
            case 15:
                return BOOK_NO_FILTER;
            case 16:
                return BOOK_DOWNLOAD;
            case 17:
                return BOOK_WITH_BOOKPAGE_FILTER;
            case 18:
                return BOOK_WITH_BOOKSHELF_FILTER;
            case 19:
                return BOOK_AUTHOR_PROFILE;
            case 20:
                return RECOMMEND_DATA;
            case 21:
                return ALADDIN_SEARCH;
            case 22:
                return NO_FILTER_SEARCHN_MINI;
            case 23:
                return HOME_PAGE_MINI;
            case 24:
                return ONLY_CHECK_VISI_HOME_PAGE;
            case 25:
                return ONLY_CHECK_VISI_SEARCH;
            case 26:
                return ONLY_CHECK_VISI_BOOKSHELF;
            case 27:
                return BOOK_ROLE_WITH_BOOKSHELF_FILTER;
            case 28:
                return BOOK_ROLE_NO_FILTER;
            case 29:
                return BOOK_FIRST_FINAL;
            case 30:
                return PANGOLIN_HOME_PAGE;
            case 31:
                return PANGOLIN_SEARCH_MINI;
        }
        return null;
    }

    public int getValue() {
        return this.value;
    }
}
