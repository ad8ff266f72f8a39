/*
 * Enumerates six comment service ids with codes 107 through 112, three for each name prefix. Gson
 * writes each as its SerializedName string, getValue returns the int, and findByValue maps an int
 * back to its constant.
 */
package com.welbeno.android.model;

import com.google.gson.annotations.SerializedName;

public enum NovelCommentServiceId {
    @SerializedName(value = "107")
    MytopiaNewItemCommentServiceId(107),

    @SerializedName(value = "108")
    MytopiaFakeBookCommentServiceId(108),

    @SerializedName(value = "109")
    MytopiaBookCommentServiceId(109),

    @SerializedName(value = "110")
    LorbeVelNewItemCommentServiceId(110),

    @SerializedName(value = "111")
    LorbeVelFakeBookCommentServiceId(111),

    @SerializedName(value = "112")
    LorbeVelBookCommentServiceId(112);

    private final int value;

    NovelCommentServiceId(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * Only 107 to 112 have cases. Any other int, including 0, returns null, so a caller must not
     * assume a default service id.
     */
    public static NovelCommentServiceId findByValue(int value) {
        switch (value) {
            case 107:
                return MytopiaNewItemCommentServiceId;

            case 108:
                return MytopiaFakeBookCommentServiceId;

            case 109:
                return MytopiaBookCommentServiceId;

            case 110:
                return LorbeVelNewItemCommentServiceId;

            case 111:
                return LorbeVelFakeBookCommentServiceId;

            case 112:
                return LorbeVelBookCommentServiceId;

            default:
                return null;
        }
    }
}
