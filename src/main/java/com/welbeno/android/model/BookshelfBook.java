/*
 * One shelf entry: when it was last changed, where it came from, and the book's data.
 */
package com.welbeno.android.model;

import com.bytedance.rpc.serialize.e;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class BookshelfBook implements Serializable {
    private static final long serialVersionUID = 0L;
    private static Class fieldTypeClassRef = e.class;
    @SerializedName(value = "last_operate_time")
    public long lastOperateTime;
    @SerializedName(value = "book_source")
    public BookSource bookSource;
    @SerializedName(value = "book_info")
    public ApiBookInfo bookInfo;
}
