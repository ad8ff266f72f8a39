/*
 * Message body holder with two optional parts, a basic message and a chapter update message.
 * Either field is null when its key is absent.
 */
package com.welbeno.android.model;

import com.bytedance.rpc.serialize.FieldType;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class MsgContent implements Serializable {
    /**
     * 基础消息,只有内容
     */
    @SerializedName("basic_msg")
    public BasicMsg        basicMsg;
    /**
     * 章节更新消息
     */
    @SerializedName("chapter_update_msg")
    public ChapterUpdateMsg chapterUpdateMsg;

    // 供 RPC 序列化使用的字段类型引用
    private static Class fieldTypeClassRef = FieldType.class;
    private static final long serialVersionUID = 0L;
}
