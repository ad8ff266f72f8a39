/*
 * Pairs a book's info with a read schema string, under snake_case keys that Gson maps to the
 * fields.
 */
package com.welbeno.android.model;

import com.bytedance.rpc.serialize.FieldType;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class LuckyCatBookInfo implements Serializable {
    @SerializedName("book_info")
    public ApiBookInfo bookInfo;
    /**
     * 可直接跳转的阅读链接
     */
    @SerializedName("read_schema")
    public String      readSchema;

    // 供 RPC 序列化使用的字段类型引用
    private static Class fieldTypeClassRef = FieldType.class;
    private static final long serialVersionUID = 0L;
}
