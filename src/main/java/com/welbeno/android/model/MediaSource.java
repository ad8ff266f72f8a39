/*
 * Two media source codes, 0 and 1, each serialized by Gson as its quoted code.
 */
package com.welbeno.android.model;

import com.google.gson.annotations.SerializedName;

public enum MediaSource {
    /**
     * 其他投放媒体
     */
    @SerializedName("0")
    AppsFlyer(0),
    /**
     * Facebook 深度链接投放
     */
    @SerializedName("1")
    FaceBookDeepLink(1);

    private final int value;

    private MediaSource(final int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * Codes 0 and 1 map to the two constants; any other code returns null.
     */
    public static MediaSource findByValue(final int value) {
        switch (value) {
            case 0: return AppsFlyer;
            case 1: return FaceBookDeepLink;
            default: return null;
        }
    }
}
