/*
 * Request body for a page of comments on one item of a book, paged by offset and count and ordered
 * by the sort string.
 */
package com.welbeno.android.model;

import com.bytedance.rpc.serialize.e;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class GetItemCommentListRequest implements Serializable {

    private static final long serialVersionUID = 0L;
    private static Class fieldTypeClassRef = e.class;

    @SerializedName(value = "book_id")
    public String bookId;

    @SerializedName(value = "item_id")
    public String itemId;

    /**
     * offset and count are longs sent under their own names. This request uses count where the
     * category and cell requests use limit.
     */
    public long offset;
    public long count;
    public String sort;

    @SerializedName(value = "ComicCommonParam")
    public ComicCommonParam comicCommonParam;
}
