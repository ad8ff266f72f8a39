/*
 * Request body for a book's directory around one item. It gives a direction, a limit and a key,
 * and two flags: one asks for item info, the other prefers horizontal text.
 */
package com.welbeno.android.model;

import com.bytedance.rpc.serialize.e;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class GetDirectoryInfoRequest implements Serializable {

    private static final long serialVersionUID = 0L;
    private static Class fieldTypeClassRef = e.class;

    @SerializedName(value = "book_id")
    public String bookId;

    public ItemDirection direction;

    @SerializedName(value = "item_id")
    public String itemID;

    /**
     * limit, key and direction are unannotated and keep their field names as JSON keys. The two
     * boolean flags stay false unless set.
     */
    public int limit;
    public String key;

    @SerializedName(value = "need_item_info")
    public boolean needItemInfo;

    @SerializedName(value = "prefer_horizontal_text")
    public boolean preferHorizontalText;

    @SerializedName(value = "ComicCommonParam")
    public ComicCommonParam comicCommonParam;
}
