/*
 * Response envelope for the item detail request: an error code, the MGetItemDetailData payload, a
 * log ID under "log_id", and a message.
 */
package com.welbeno.android.model;

import com.bytedance.rpc.serialize.FieldType;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class MGetItemDetailResponse implements Serializable {
    public ApiErrorCode        code;
    public MGetItemDetailData  data;
    @SerializedName("log_id")
    public String              logID;
    public String              message;

    // 供 RPC 序列化使用的字段类型引用
    private static Class fieldTypeClassRef = FieldType.class;
    private static final long serialVersionUID = 0L;
}
