/*
 * Render type codes for inbox messages: 0 for unknown, 1 for basic and 2 for chapter update. Gson
 * reads them into InboxMessage.renderType by their quoted codes.
 */
package com.welbeno.android.model;

import com.google.gson.annotations.SerializedName;

public enum MsgRenderType {
    /**
     * 无
     */
    @SerializedName("0")
    Unknown(0),
    /**
     * 基础消息,只有内容
     */
    @SerializedName("1")
    Basic(1),
    /**
     * 章节更新消息
     */
    @SerializedName("2")
    ChapterUpdate(2);

    private final int value;

    private MsgRenderType(final int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * A code above 2 or below 0 returns null, not Unknown, so callers must handle null separately.
     */
    public static MsgRenderType findByValue(final int value) {
        switch (value) {
            case 0: return Unknown;
            case 1: return Basic;
            case 2: return ChapterUpdate;
            default: return null;
        }
    }
}
