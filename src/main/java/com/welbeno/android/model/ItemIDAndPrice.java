/*
 * An item ID with its price, read from the capitalized "ItemID" and "ItemPrice" keys. The ID is a
 * long here, while ItemPrice holds it as a String.
 */
package com.welbeno.android.model;

import com.bytedance.rpc.serialize.FieldType;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ItemIDAndPrice implements Serializable {
    @SerializedName("ItemID")
    public long itemID;
    @SerializedName("ItemPrice")
    public int  itemPrice;

    // 供 RPC 序列化使用的字段类型引用
    private static Class fieldTypeClassRef = FieldType.class;
    private static final long serialVersionUID = 0L;
}
