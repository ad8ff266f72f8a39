/*
 * Request body asking for info on several books at once by their string IDs, sent with the shared
 * ComicCommonParam block.
 */
package com.welbeno.android.model;

import com.bytedance.rpc.serialize.e;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class GetBookInfoRequest implements Serializable {

    private static final long serialVersionUID = 0L;
    private static Class fieldTypeClassRef = e.class;

    /**
     * The key is the plural book_ids, not the book_id key used by single-book requests.
     */
    @SerializedName(value = "book_ids")
	public List<String> bookIds;

    @SerializedName(value = "ComicCommonParam")
    public ComicCommonParam comicCommonParam;
}
