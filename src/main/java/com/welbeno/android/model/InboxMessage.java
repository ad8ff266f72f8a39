/*
 * One inbox message: its content, an extra string, an id, a render type and a source timestamp, as
 * listed in MsgGroupResp.messages.
 */
package com.welbeno.android.model;

import com.bytedance.rpc.serialize.FieldType;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class InboxMessage implements Serializable {
    public MsgContent    content;
    public String        extra;
    /**
     * The JSON key comes from the annotation, so this field may be renamed without changing the
     * wire format.
     */
    @SerializedName("id")
    public String        iD;
    @SerializedName("render_type")
    public MsgRenderType renderType;
    @SerializedName("source_timestamp")
    public long          sourceTimestamp;

    // 供 RPC 序列化使用的字段类型引用
    private static Class fieldTypeClassRef = FieldType.class;
    private static final long serialVersionUID = 0L;
}
