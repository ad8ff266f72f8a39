/*
 * Gives search scenes consecutive codes 0 to 10. Gson writes them as the matching strings, and
 * findByValue maps an int back. Each value equals the constant's ordinal() only because of
 * declaration order; reordering the constants would change ordinal() but not getValue().
 */
package com.welbeno.android.model;

import com.google.gson.annotations.SerializedName;

public enum NovelSearchScene {
    /**
     * Unknown holds code 0, which is a valid code, so findByValue(0) returns Unknown rather than
     * null.
     */
    @SerializedName(value = "0")
    Unknown(0),
    @SerializedName(value = "1")
    ExactlyMatchCategory(1),
    @SerializedName(value = "2")
    FuzzyMatchCategory(2),
    @SerializedName(value = "3")
    ExactlyMatchBook(3),
    @SerializedName(value = "4")
    ExactlyMatchAuthor(4),
    @SerializedName(value = "5")
    NoResultRetain(5),
    @SerializedName(value = "6")
    TopQuery(6),
    @SerializedName(value = "7")
    MatchSimilarBook(7),
    @SerializedName(value = "8")
    MatchComics(8),
    @SerializedName(value = "9")
    MatchSiteMissBook(9),
    @SerializedName(value = "10")
    MatchPassword(10);

    private final int value;

    private NovelSearchScene(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * Null comes back for negative codes or anything above 10, for example findByValue(11).
     */
    public static NovelSearchScene findByValue(int value) {
        switch (value) {
            case 0:
                return Unknown;
            case 1:
                return ExactlyMatchCategory;
            case 2:
                return FuzzyMatchCategory;
            case 3:
                return ExactlyMatchBook;
            case 4:
                return ExactlyMatchAuthor;
            case 5:
                return NoResultRetain;
            case 6:
                return TopQuery;
            case 7:
                return MatchSimilarBook;
            case 8:
                return MatchComics;
            case 9:
                return MatchSiteMissBook;
            case 10:
                return MatchPassword;
            default:
                return null;
        }
    }
}
