/*
 * An item ID as a string, plus the coin cost of the item.
 */
package com.welbeno.android.model;

import com.bytedance.rpc.serialize.FieldType;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ItemInfo implements Serializable {
    @SerializedName("item_id")
    public String itemID;
    /**
     * 付费章节，不为0代表需要解锁
     */
    @SerializedName("pay_coins")
    public int    payCoins;

    // 供 RPC 序列化使用的字段类型引用
    private static Class fieldTypeClassRef = FieldType.class;
    private static final long serialVersionUID = 0L;
}
