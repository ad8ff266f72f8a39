/*
 * Version strings for an item's content and for its meta info.
 */
package com.welbeno.android.model;

import com.bytedance.rpc.serialize.FieldType;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ItemVersion implements Serializable {
    /**
     * The JSON key is plural, content_versions, while the field name is singular; the annotation
     * decides the key.
     */
    @SerializedName("content_versions")
    public String contentVersion;
    @SerializedName("meta_info_version")
    public String metaInfoVersion;

    // 供 RPC 序列化使用的字段类型引用
    private static Class fieldTypeClassRef = FieldType.class;
    private static final long serialVersionUID = 0L;
}
