/*
 * Scene codes for an image upload. Each constant is serialized under its quoted code, and
 * findByValue maps an int back to a constant.
 */
package com.welbeno.android.model;

import com.google.gson.annotations.SerializedName;

public enum ImgUploadScene {
    /**
     * 上传用户反馈图片
     */
    @SerializedName("1")
    FEEDBACK(1),
    /**
     * 上传用户头像图片
     */
    @SerializedName("2")
    USER_AVATAR(2);

    private final int value;

    private ImgUploadScene(final int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * Only 1 and 2 are known; any other code, such as 3, yields null.
     */
    public static ImgUploadScene findByValue(final int value) {
        switch (value) {
            case 1: return FEEDBACK;
            case 2: return USER_AVATAR;
            default: return null;
        }
    }
}
