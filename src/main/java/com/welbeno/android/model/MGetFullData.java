/*
 * Batch content result: a map from string keys to ItemContent, plus a key string. The key string
 * has no annotation, so its JSON key is "key".
 */
package com.welbeno.android.model;

import com.bytedance.rpc.serialize.FieldType;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Map;

public class MGetFullData implements Serializable {
    @SerializedName("item_contents")
    public Map<String, ItemContent> itemContents;
    /**
     * 唯一ID
     */
    public String                   key;

    // 供 RPC 序列化使用的字段类型引用
    private static Class fieldTypeClassRef = FieldType.class;
    private static final long serialVersionUID = 0L;
}
