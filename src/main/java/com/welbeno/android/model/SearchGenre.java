package com.welbeno.android.model;

import com.google.gson.annotations.SerializedName;

public enum SearchGenre {
    /**
     * 所有
     */
    @SerializedName(value = "0")
    ALL(0),
    /**
     * 漫画
     */
    @SerializedName(value = "1")
    COMIC(1),
    /**
     * 小说
     */
    @SerializedName(value = "2")
    NOVEL(2);

    private final int value;

    private SearchGenre(int value){
        this.value = value;
    }

    public int getValue(){
        return this.value;

    }

    /**
     * Returns null for codes other than 0, 1 and 2; findByValue(0) gives ALL, the all-genres
     * choice.
     */
    public static SearchGenre findByValue(int value){
        switch(value)
        {
            case 0:
                return SearchGenre.ALL;

            case 1:
                return SearchGenre.COMIC;

            case 2:
                return SearchGenre.NOVEL;

            default:
                return null;
        }

    }
}
