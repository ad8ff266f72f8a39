/*
 * Pairs an item's info with its status; MGetItemDetailData uses it as the value type of its item
 * detail map.
 */
package com.welbeno.android.model;

import com.bytedance.rpc.serialize.FieldType;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ItemDetail implements Serializable {
    @SerializedName("item_info")
    public ApiItemInfo itemInfo;
    @SerializedName("item_status")
    public ItemStatus  itemStatus;

    // 供 RPC 序列化使用的字段类型引用
    private static Class fieldTypeClassRef = FieldType.class;
    private static final long serialVersionUID = 0L;
}
