/*
 * Direction codes for paging messages relative to a given message ID: 0 for unknown, 1 for later
 * and 2 for earlier. Each code is also the constant's quoted Gson name.
 */
package com.welbeno.android.model;

import com.google.gson.annotations.SerializedName;

public enum MsgQueryDirection {
    /**
     * 无
     */
    @SerializedName("0")
    Unknown(0),
    /**
     * 查后续,消息时间大于指定msgId的消息
     */
    @SerializedName("1")
    Later(1),
    /**
     * 查之前,消息时间小于指定msgId的消息
     */
    @SerializedName("2")
    Earlier(2);

    private final int value;

    private MsgQueryDirection(final int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * Only 0 maps to Unknown; any other unlisted code, such as -1, returns null.
     */
    public static MsgQueryDirection findByValue(final int value) {
        switch (value) {
            case 0: return Unknown;
            case 1: return Later;
            case 2: return Earlier;
            default: return null;
        }
    }
}
