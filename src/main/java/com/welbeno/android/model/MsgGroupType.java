/*
 * Message group codes: 0 for unknown, 1 for the directly shown group and 2 for the inbox group.
 * Each is serialized by Gson as its quoted code.
 */
package com.welbeno.android.model;

import com.google.gson.annotations.SerializedName;

public enum MsgGroupType {
    /**
     * 无
     */
    @SerializedName("0")
    Unknown(0),
    /**
     * 直显通知组
     */
    @SerializedName("1")
    ExposedMsgGroup(1),
    /**
     * 收件箱通知组
     */
    @SerializedName("2")
    BoxedMsgGroup(2);

    private final int value;

    private MsgGroupType(final int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * Unknown covers code 0 only; codes outside 0 to 2 return null rather than Unknown.
     */
    public static MsgGroupType findByValue(final int value) {
        switch (value) {
            case 0: return Unknown;
            case 1: return ExposedMsgGroup;
            case 2: return BoxedMsgGroup;
            default: return null;
        }
    }
}
