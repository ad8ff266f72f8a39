/*
 * Lists ten video sub-genres with codes 1 to 10, such as short series, movie and teleplay. Gson
 * writes each constant as its quoted code, and getValue returns the same number as an int.
 */
package com.welbeno.android.model;

import com.google.gson.annotations.SerializedName;

public enum VideoSubGenre {
    @SerializedName(value = "1")
    ShortSeriesPlay(1),
    @SerializedName(value = "2")
    ScenePlay(2),
    @SerializedName(value = "3")
    ExpertRecommendBook(3),
    @SerializedName(value = "4")
    PPTRecommendBook(4),
    @SerializedName(value = "5")
    Movie(5),
    @SerializedName(value = "6")
    TelePlay(6),
    @SerializedName(value = "7")
    ShortPlay(7),
    @SerializedName(value = "8")
    DouYinRecommendBook(8),
    @SerializedName(value = "9")
    DouYinLinkage(9),
    /**
     * The annotation text and the constructor number must match by hand, for example "10" and 10
     * here.
     */
    @SerializedName(value = "10")
    DouYinShortPlay(10);
    
    private final int value;

    private VideoSubGenre(int value) {
        this.value = value;
    }

    public int getValue() {
        return this.value;
    }

    /**
     * Switches over 1 to 10 and returns null otherwise, so findByValue(0) and findByValue(11) both
     * give null. A new constant needs a case here as well as its annotation.
     */
    public static VideoSubGenre findByValue(int value) {
        switch (value) {
            case 1:
                return ShortSeriesPlay;
            case 2:
                return ScenePlay;
            case 3:
                return ExpertRecommendBook;
            case 4:
                return PPTRecommendBook;
            case 5:
                return Movie;
            case 6:
                return TelePlay;
            case 7:
                return ShortPlay;
            case 8:
                return DouYinRecommendBook;
            case 9:
                return DouYinLinkage;
            case 10:
                return DouYinShortPlay;
            default:
                return null;
        }
    }
}
