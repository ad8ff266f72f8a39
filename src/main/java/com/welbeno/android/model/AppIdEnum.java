/*
 * Maps integer app ids to named constants in both directions, for JSON and for code that holds a
 * raw int. Gson reads and writes each constant through its @SerializedName string, which is the
 * decimal form of the number passed to its constructor, so the JSON string "1505" becomes READING
 * and READING is written back as "1505". Code holding the number as an int goes through
 * findByValue, and getValue turns a constant back into that int. The two paths agree only while
 * each constant's annotation, constructor argument and switch case all carry the same number.
 */
package com.welbeno.android.model;

import com.google.gson.annotations.SerializedName;

public enum AppIdEnum {
    /**
     * The annotation string and the constructor argument repeat one number; changing only one of
     * them makes JSON and findByValue disagree about which constant 13 is.
     */
    @SerializedName(value = "13")
    NEWS_ARTICLE(13),
    @SerializedName(value = "35")
    NEWS_ARTICLE_LITE(35),
    @SerializedName(value = "19")
    NEWS_ARTICLE_SOCIAL(19),
    @SerializedName(value = "1505")
    READING(1505),
    @SerializedName(value = "1748")
    QUICK_TOMATO(1748),
    @SerializedName(value = "1319")
    SUPER(1319),
    @SerializedName(value = "1918")
    READING_QUICKAPP(1918),
    @SerializedName(value = "1967")
    NOVEL_APP(1967),
    @SerializedName(value = "1994")
    NOVEL_MINI_PROGRAM(1994),
    @SerializedName(value = "1394")
    FLIPCHAT(1394),
    @SerializedName(value = "2728")
    TT_SEARCH_APP(2728),
    @SerializedName(value = "32")
    VIDEO_ARTICLE(32),
    @SerializedName(value = "3040")
    NOVEL_FM(3040),
    @SerializedName(value = "2503")
    MUYE(2503),
    @SerializedName(value = "3846")
    WRITER_ASSISTANT(3846),
    @SerializedName(value = "5072")
    NOVEL_BYTE(5072),
    @SerializedName(value = "34")
    OPEN_NEWS(34),
    @SerializedName(value = "183213")
    VIVO(183213),
    @SerializedName(value = "388818")
    HUAWEI_ALL_SEARCH(388818),
    @SerializedName(value = "2329")
    DOUYIN_LITE(2329),
    @SerializedName(value = "1112")
    DOUYIN_HOTSOON(1112),
    @SerializedName(value = "4171")
    WORLD_DANCE(4171),
    @SerializedName(value = "4836")
    NOVELSALE_QUICKAPP(4836),
    @SerializedName(value = "4842")
    NOVELSALE_DISTRIBUTOR(4842),
    @SerializedName(value = "5472")
    NOVELSALE_APPGROUP(5472),
    @SerializedName(value = "6589")
    NOVELSJ_BROWSER(6589),
    @SerializedName(value = "1128")
    DOUYIN(1128),
    @SerializedName(value = "8099")
    COMIC(8099),
    @SerializedName(value = "8481")
    WORLD_DANCE_MYTOPIA(8481),
    @SerializedName(value = "364836")
    COMIC_WEB(364836),
    @SerializedName(value = "365135")
    QIEZI(365135),
    @SerializedName(value = "379563")
    MYTOPIA_WEB(379563),
    @SerializedName(value = "8662")
    NOVEL_HONGGUO(8662),
    @SerializedName(value = "8661")
    NOVELFM_LITE(8661),
    @SerializedName(value = "398614")
    READAMO(398614),
    @SerializedName(value = "403330")
    NOVELSALE_COMIC_DISTRIBUTOR(403330),
    @SerializedName(value = "315828")
    NEWS_ARTICLE_HOWY(315828),
    @SerializedName(value = "426946")
    NOVEL_COMMON_SDK(426946),;

    /**
     * Set once in the constructor and final, so getValue gives the same number for the life of the
     * process.
     */
    private final int value;

    AppIdEnum(int value) {
        this.value = value;
    }

    /**
     * Looks up a constant with a switch over literal cases rather than a scan of values(), so a
     * new constant needs its own case here or this method returns null for it. Numbers that no
     * constant carries, such as 14, 0 or a negative value, fall through to null, so callers must
     * check the result before using it.
     */
    public static AppIdEnum findByValue(int value) {
        switch (value) {
            case 13:
                return NEWS_ARTICLE;
            case 35:
                return NEWS_ARTICLE_LITE;
            case 19:
                return NEWS_ARTICLE_SOCIAL;
            case 1505:
                return READING;
            case 1748:
                return QUICK_TOMATO;
            case 1319:
                return SUPER;
            case 1918:
                return READING_QUICKAPP;
            case 1967:
                return NOVEL_APP;
            case 1994:
                return NOVEL_MINI_PROGRAM;
            case 1394:
                return FLIPCHAT;
            case 2728:
                return TT_SEARCH_APP;
            case 32:
                return VIDEO_ARTICLE;
            case 2503:
                return MUYE;
            case 3040:
                return NOVEL_FM;
            case 3846:
                return WRITER_ASSISTANT;
            case 5072:
                return NOVEL_BYTE;
            case 34:
                return OPEN_NEWS;
            case 2329:
                return DOUYIN_LITE;
            case 183213:
                return VIVO;
            case 388818:
                return HUAWEI_ALL_SEARCH;
            case 1112:
                return DOUYIN_HOTSOON;
            case 4171:
                return WORLD_DANCE;
            case 4836:
                return NOVELSALE_QUICKAPP;
            case 4842:
                return NOVELSALE_DISTRIBUTOR;
            case 5472:
                return NOVELSALE_APPGROUP;
            case 6589:
                return NOVELSJ_BROWSER;
            case 1128:
                return DOUYIN;
            case 8099:
                return COMIC;
            case 8481:
                return WORLD_DANCE_MYTOPIA;
            case 364836:
                return COMIC_WEB;
            case 365135:
                return QIEZI;
            case 379563:
                return MYTOPIA_WEB;
            case 8662:
                return NOVEL_HONGGUO;
            case 8661:
                return NOVELFM_LITE;
            case 398614:
                return READAMO;
            case 403330:
                return NOVELSALE_COMIC_DISTRIBUTOR;
            case 315828:
                return NEWS_ARTICLE_HOWY;
            case 426946:
                return NOVEL_COMMON_SDK;
        }
        // Reached only when no case matched; unknown ids give null rather than an exception.
        return null;
    }

    /**
     * Returns the same int that findByValue accepts, so findByValue(x.getValue()) gives back x for
     * every constant listed.
     */
    public int getValue() {
        return this.value;
    }
}
