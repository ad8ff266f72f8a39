/*
 * One read history entry for a book and item, with IDs and orders held as strings, an
 * ItemSubGenreType and a ReadHistoryType. Every field has an explicit snake_case key.
 */
package com.welbeno.android.model;

import com.bytedance.rpc.serialize.e;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class HistoryInfo implements Serializable {
    private static final long serialVersionUID = 0;
    private static Class fieldTypeClassRef = e.class;

    @SerializedName(value = "book_id")
    public String bookId;
    @SerializedName(value = "item_id")
    public String itemId;
    @SerializedName(value = "item_order")
    public String itemOrder;
    @SerializedName(value = "item_sub_genre_type")
    public ItemSubGenreType itemSubGenreType;
    @SerializedName(value = "page_order")
    public String pageOrder;
    @SerializedName(value = "read_history_type")
    public ReadHistoryType readHistoryType;
    /**
     * A primitive long, so a missing "read_timestamp_ms" key reads as 0 rather than null.
     */
    @SerializedName(value = "read_timestamp_ms")
    public long readTimestampMs;
}
