/*
 * A chapter price tied to an item ID string, read from the capitalized keys "ChapterPrice" and
 * "ItemID".
 */
package com.welbeno.android.model;

import com.bytedance.rpc.serialize.FieldType;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ItemPrice implements Serializable {
    @SerializedName("ChapterPrice")
    public int chapterPrice;
    @SerializedName("ItemID")
    public String itemID;

    // 供 RPC 序列化使用的字段类型引用
    private static Class fieldTypeClassRef = FieldType.class;
    private static final long serialVersionUID = 0L;
}
