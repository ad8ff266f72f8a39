/*
 * Assigns each scene a fixed integer code, in separate blocks: 0 to 1, 11 to 16, 20, 30 to 34, 100
 * to 101 and 200 to 201. Gson uses the @SerializedName string of a constant as its JSON form.
 * findByValue maps a raw int back through a switch that lists each declared code once.
 */
package com.welbeno.android.model;

import com.google.gson.annotations.SerializedName;

public enum NovelSDKScene {
    /**
     * For every constant, the annotation string, the constructor argument and the findByValue case
     * carry the same number. Gson reads only the annotation and findByValue reads only the switch,
     * so a mismatch would make the two conversions disagree.
     */
    @SerializedName(value = "0")
    Homepage(0),
    @SerializedName(value = "1")
    FreeRegion(1),
    @SerializedName(value = "11")
    Male(11),
    @SerializedName(value = "12")
    Female(12),
    @SerializedName(value = "13")
    Free(13),
    @SerializedName(value = "14")
    ReaderExit(14),
    @SerializedName(value = "15")
    Choice(15),
    @SerializedName(value = "16")
    AudioBook(16),
    @SerializedName(value = "20")
    LittleAd(20),
    @SerializedName(value = "30")
    BottomTabRecommend(30),
    @SerializedName(value = "31")
    BottomTabMale(31),
    @SerializedName(value = "32")
    BottomTabFemale(32),
    @SerializedName(value = "33")
    BottomTabPublication(33),
    @SerializedName(value = "34")
    AdBanner(34),
    @SerializedName(value = "100")
    ComicHomepage(100),
    @SerializedName(value = "101")
    ComicCategory(101),
    @SerializedName(value = "200")
    AudioHomepage(200),
    @SerializedName(value = "201")
    AudioCategory(201);

    /**
     * Holds the wire code, which is separate from ordinal(); for example, Male has ordinal 2 but
     * value 11.
     */
    private final int value;

    private NovelSDKScene(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * Codes in the gaps between blocks, such as 2, 17 or 35, fall to the default branch and yield
     * null.
     */
    public static NovelSDKScene findByValue(int value) {
        switch (value) {
            case 0:
                return Homepage;
            case 1:
                return FreeRegion;
            case 11:
                return Male;
            case 12:
                return Female;
            case 13:
                return Free;
            case 14:
                return ReaderExit;
            case 15:
                return Choice;
            case 16:
                return AudioBook;
            case 20:
                return LittleAd;
            case 30:
                return BottomTabRecommend;
            case 31:
                return BottomTabMale;
            case 32:
                return BottomTabFemale;
            case 33:
                return BottomTabPublication;
            case 34:
                return AdBanner;
            case 100:
                return ComicHomepage;
            case 101:
                return ComicCategory;
            case 200:
                return AudioHomepage;
            case 201:
                return AudioCategory;
            default:
                return null;
        }
    }
}
