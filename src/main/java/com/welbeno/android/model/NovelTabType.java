/*
 * Assigns tab kinds integer codes in three blocks: 0 to 8, 20 to 22 and 40 to 44. Gson reads and
 * writes each constant as its @SerializedName string, and findByValue maps a raw int back. The two
 * conversions are separate, so each new constant needs a matching annotation, constructor value
 * and switch case.
 */
package com.welbeno.android.model;

import com.google.gson.annotations.SerializedName;

public enum NovelTabType {
    /**
     * FEMALE takes 0, so findByValue(0) is a real match rather than the null default.
     */
    @SerializedName(value = "0")
    FEMALE(0),
    @SerializedName(value = "1")
    MALE(1),
    @SerializedName(value = "2")
    RECOMMEND(2),
    @SerializedName(value = "3")
    NEW_BOOK(3),
    @SerializedName(value = "4")
    VIDEO(4),
    @SerializedName(value = "5")
    AUDIO(5),
    @SerializedName(value = "6")
    PUBLICATION(6),
    @SerializedName(value = "7")
    WD_DEFAULT(7),
    @SerializedName(value = "8")
    AUDIO_BOOK(8),
    /**
     * COMIC_RECOMMEND opens the 20 block, and codes 9 to 19 match no constant. Here value and
     * ordinal part ways: COMIC_RECOMMEND has ordinal 9 but value 20.
     */
    @SerializedName(value = "20")
    COMIC_RECOMMEND(20),
    @SerializedName(value = "21")
    COMIC_CATEGORY(21),
    @SerializedName(value = "22")
    COMIC_RANK_LIST(22),
    /**
     * AUDIO_RECOMMEND opens the 40 block, with ordinal 12 but value 40, and codes 23 to 39 match
     * nothing.
     */
    @SerializedName(value = "40")
    AUDIO_RECOMMEND(40),
    @SerializedName(value = "41")
    AUDIO_CATEGORY(41),
    @SerializedName(value = "42")
    AUDIO_RANK_LIST(42),
    @SerializedName(value = "43")
    AUDIO_MALE(43),
    @SerializedName(value = "44")
    AUDIO_FEMALE(44);

    private final int value;

    private NovelTabType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    public static NovelTabType findByValue(int value) {
        switch (value) {
            case 0:
                return FEMALE;
            case 1:
                return MALE;
            case 2:
                return RECOMMEND;
            case 3:
                return NEW_BOOK;
            case 4:
                return VIDEO;
            case 5:
                return AUDIO;
            case 6:
                return PUBLICATION;
            case 7:
                return WD_DEFAULT;
            case 8:
                return AUDIO_BOOK;
            case 20:
                return COMIC_RECOMMEND;
            case 21:
                return COMIC_CATEGORY;
            case 22:
                return COMIC_RANK_LIST;
            case 40:
                return AUDIO_RECOMMEND;
            case 41:
                return AUDIO_CATEGORY;
            case 42:
                return AUDIO_RANK_LIST;
            case 43:
                return AUDIO_MALE;
            case 44:
                return AUDIO_FEMALE;
            // Any other int, for example 9 or 45, returns null.
            default:
                return null;
        }
    }
}
