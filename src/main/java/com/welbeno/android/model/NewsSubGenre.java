/*
 * News sub-genre codes: 1 for a single image-text article and 2 for audio. Each code is also the
 * constant's quoted Gson name.
 */
package com.welbeno.android.model;

import com.google.gson.annotations.SerializedName;

public enum NewsSubGenre {
    /**
     * 单篇文章
     */
    @SerializedName("1")
    ImageText(1),
    /**
     * 音频
     */
    @SerializedName("2")
    Audio(2);

    private final int value;

    private NewsSubGenre(final int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * Any code other than 1 or 2 returns null.
     */
    public static NewsSubGenre findByValue(final int value) {
        switch (value) {
            case 1: return ImageText;
            case 2: return Audio;
            default: return null;
        }
    }
}
