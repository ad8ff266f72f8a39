/*
 * One page of comments: a total count, the comments on this page, and the has_more flag and next
 * offset that decide the next request.
 */
package com.welbeno.android.model;

import com.bytedance.rpc.serialize.FieldType;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class ItemComment implements Serializable {
    @SerializedName("comment_cnt")
    public long          commentCnt;
    public List<NovelComment> comments;
    @SerializedName("has_more")
    public boolean       hasMore;
    /**
     * 请求方根据has_more and next_offset判断是否继续请求
     */
    @SerializedName("next_offset")
    public long          nextOffset;

    // 供 RPC 序列化使用的字段类型引用
    private static Class fieldTypeClassRef = FieldType.class;
    private static final long serialVersionUID = 0L;
}
