/*
 * Maps each shelf book kind to an int code from 0 to 7. Gson converts a constant through its
 * annotation text, and findByValue converts a raw int through the switch below.
 */
package com.welbeno.android.model;

import com.google.gson.annotations.SerializedName;

public enum  BookShelfBookType {
    /**
     * The annotation text, the constructor argument and the switch case must all carry the same
     * number, or JSON reads and int lookups would disagree.
     */
    @SerializedName(value = "0")
    Normal(0), 
    @SerializedName(value = "1")
    Listen(1), 
    @SerializedName(value = "2")
    OutsideBook(2), 
    @SerializedName(value = "3")
    ListenMusic(3), 
    @SerializedName(value = "4")
    ListenXigua(4), 
    @SerializedName(value = "5")
    ComicRead(5), 
    @SerializedName(value = "6")
    ListenRadio(6), 
    @SerializedName(value = "7")
    ListenDouYin(7); 
    
    private final int value;
    private BookShelfBookType(int value) {
        this.value = value;
    }
    public int getValue() {
        return value;
    }
    public static BookShelfBookType findByValue(int value) {
        switch (value) {
            case 0:
                return Normal;
            case 1:
                return Listen;
            case 2:
                return OutsideBook;
            case 3:
                return ListenMusic;
            case 4:
                return ListenXigua;
            case 5:
                return ComicRead;
            case 6:
                return ListenRadio;
            case 7:
                return ListenDouYin;
            default:
                // Any int outside 0 to 7 lands here, for example -1 or 8, and gives null, so
                // callers must check for it.
                return null;
        }
    }
}
