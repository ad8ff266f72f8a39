/*
 * Request for the full content of several items of one book in one call. It carries the book ID, a
 * list of item IDs, common parameters, a key and a text layout preference.
 */
package com.welbeno.android.model;

import com.bytedance.rpc.serialize.FieldType;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class MGetFullRequest implements Serializable {
    /**
     * 漫画ID
     */
    @SerializedName("book_id")
    public String            bookId;
    /**
     * Read from the capitalized key "ComicCommonParam", unlike the snake_case keys around it.
     */
    @SerializedName("ComicCommonParam")
    public ComicCommonParam  comicCommonParam;
    /**
     * 章节ID
     */
    @SerializedName("item_ids")
    public List<String> itemIds;
    /**
     * 唯一ID
     */
    public String           key;
    /**
     * 是否优先返回横向文本
     */
    @SerializedName("prefer_horizontal_text")
    public boolean          preferHorizontalText;

    // 供 RPC 序列化使用的字段类型引用
    private static Class fieldTypeClassRef = FieldType.class;
    private static final long serialVersionUID = 0L;
}
