/*
 * One page of inbox messages for a group, with has_more for further pages and has_unread as an
 * unread flag. Both flags are false when their keys are absent.
 */
package com.welbeno.android.model;

import com.bytedance.rpc.serialize.FieldType;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class MsgGroupResp implements Serializable {
    @SerializedName("has_more")
    public boolean              hasMore;
    @SerializedName("has_unread")
    public boolean              hasUnread;
    public List<InboxMessage> messages;

    // 供 RPC 序列化使用的字段类型引用
    private static Class fieldTypeClassRef = FieldType.class;
    private static final long serialVersionUID = 0L;
}
