/*
 * Wraps the single user comment returned under the "user_comment" key; the field is null when that
 * key is absent.
 */
package com.welbeno.android.model;

import com.bytedance.rpc.serialize.FieldType;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ItemReplyData implements Serializable {
    @SerializedName("user_comment")
    public UserComment userComment;

    // 供 RPC 序列化使用的字段类型引用
    private static Class fieldTypeClassRef = FieldType.class;
    private static final long serialVersionUID = 0L;
}
