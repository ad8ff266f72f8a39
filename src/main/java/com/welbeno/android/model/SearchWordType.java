/*
 * Maps the two search word kinds, category and title, to codes 1 and 2, for Gson via
 * @SerializedName and for callers via getValue and findByValue.
 */
package com.welbeno.android.model;

import com.google.gson.annotations.SerializedName;

public enum SearchWordType {
    /**
     * 题材
     */
    @SerializedName(value = "1")
    CATEGORY(1),
    /**
     * 作品名字
     */
    @SerializedName(value = "2")
    TITLE(2);

    private final int value;

    private SearchWordType(int value){
        this.value = value;
    }

    public int getValue(){
        return this.value;

    }

    /**
     * There is no code 0: findByValue(0) returns null, as does any value other than 1 or 2.
     */
    public static SearchWordType findByValue(int value){
        switch(value)
        {
            case 1:
                return SearchWordType.CATEGORY;

            case 2:
                return SearchWordType.TITLE;

            default:
                return null;
        }

    }
}
