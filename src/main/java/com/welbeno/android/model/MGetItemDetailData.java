/*
 * Batch item detail result: a map from string keys to ItemDetail, read from "item_details". The
 * map is null when that key is absent.
 */
package com.welbeno.android.model;

import com.bytedance.rpc.serialize.FieldType;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Map;

public class MGetItemDetailData implements Serializable {
    @SerializedName("item_details")
    public Map<String, ItemDetail> itemDetails;

    // 供 RPC 序列化使用的字段类型引用
    private static Class fieldTypeClassRef = FieldType.class;
    private static final long serialVersionUID = 0L;
}
