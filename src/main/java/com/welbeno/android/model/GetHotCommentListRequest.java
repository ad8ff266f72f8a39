/*
 * Request body for hot comments, naming a book and an item by string ID, together with the shared
 * ComicCommonParam block.
 */
package com.welbeno.android.model;

import com.bytedance.rpc.serialize.e;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class GetHotCommentListRequest implements Serializable {

    private static final long serialVersionUID = 0L;
    private static Class fieldTypeClassRef = e.class;

    @SerializedName(value = "book_id")
    public String bookId;

    @SerializedName(value = "item_id")
    public String itemId;

    @SerializedName(value = "ComicCommonParam")
    public ComicCommonParam comicCommonParam;
}
