/*
 * Request for the details of several items of one book, with a scene type and the common
 * parameters.
 */
package com.welbeno.android.model;

import com.bytedance.rpc.serialize.FieldType;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class MGetItemDetailRequest implements Serializable {
    /**
     * 书籍id
     */
    @SerializedName("book_id")
    public String           bookId;
    /**
     * Read from the capitalized key "ComicCommonParam", as in MGetFullRequest.
     */
    @SerializedName("ComicCommonParam")
    public ComicCommonParam comicCommonParam;
    /**
     * 章节id
     */
    @SerializedName("item_ids")
    public List<String>     itemIds;
    /**
     * 场景类型
     */
    public ComicScene       scene;

    // 供 RPC 序列化使用的字段类型引用
    private static Class fieldTypeClassRef = FieldType.class;
    private static final long serialVersionUID = 0L;
}
