/*
 * Request body for one page of books in a category, filtered by book_status and paged by offset
 * and limit.
 */
package com.welbeno.android.model;

import com.bytedance.rpc.serialize.e;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class GetCategoryListRequest implements Serializable {

    private static final long serialVersionUID = 0L;
    private static Class fieldTypeClassRef = e.class;

    @SerializedName(value = "category_id")
    public String categoryId;

    /**
     * offset and limit are primitive longs sent under their own names, so a request whose paging
     * is left unset reads as offset 0, limit 0.
     */
    public long offset;
    public long limit;

    @SerializedName(value = "book_status")
    public String bookStatus;

    @SerializedName(value = "ComicCommonParam")
    public ComicCommonParam comicCommonParam;
}
