/*
 * Content result for one item: chapter content or novel chapter content, whether the text is
 * encrypted or truncated, and the item's info and status.
 */
package com.welbeno.android.model;

import com.bytedance.rpc.serialize.FieldType;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ItemContent implements Serializable {
    public ChapterContent       content;
    /**
     * Holds an ItemCryptStatus constant; it is null when the key is absent, since an object field
     * has no other default.
     */
    @SerializedName("crypt_status")
    public ItemCryptStatus      cryptStatus;
    /**
     * Stays false unless the payload sets it.
     */
    @SerializedName("is_content_truncated")
    public boolean              isContentTruncated;
    @SerializedName("item_info")
    public ApiItemInfo          itemInfo;
    @SerializedName("item_status")
    public ItemStatus           itemStatus;
    @SerializedName("novel_content")
    public NovelChapterContent novelContent;

    // 供 RPC 序列化使用的字段类型引用
    private static Class fieldTypeClassRef = FieldType.class;
    private static final long serialVersionUID = 0L;
}
