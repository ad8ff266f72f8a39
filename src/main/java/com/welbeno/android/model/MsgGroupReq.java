/*
 * Paging request for one message group. It carries a count, the group type, a direction and an
 * anchor message ID; the notes in MsgQueryDirection define each direction relative to that
 * message.
 */
package com.welbeno.android.model;

import com.bytedance.rpc.serialize.FieldType;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class MsgGroupReq implements Serializable {
    public int             count;
    public MsgQueryDirection direction;
    @SerializedName("msg_group")
    public MsgGroupType      msgGroup;
    @SerializedName("msg_id")
    public String            msgId;

    // 供 RPC 序列化使用的字段类型引用
    private static Class fieldTypeClassRef = FieldType.class;
    private static final long serialVersionUID = 0L;
}
