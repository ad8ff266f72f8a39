/*
 * Item sub-genre codes: 0 for None, 1 for ChapterItem and 2 for VolumeItem. Each code is also the
 * constant's quoted Gson name.
 */
package com.welbeno.android.model;

import com.google.gson.annotations.SerializedName;

public enum ItemSubGenreType {
    @SerializedName("0")
    None(0),
    /**
     * 章节
     */
    @SerializedName("1")
    ChapterItem(1),
    /**
     * 话
     */
    @SerializedName("2")
    VolumeItem(2);

    private final int value;

    private ItemSubGenreType(final int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * None is a real constant for 0, but any unknown code, such as 5, returns null.
     */
    public static ItemSubGenreType findByValue(final int value) {
        switch (value) {
            case 0: return None;
            case 1: return ChapterItem;
            case 2: return VolumeItem;
            default: return null;
        }
    }
}
