/*
 * Payload of a book detail reply: the book's ApiBookInfo, lists of item and volume IDs as strings,
 * and volume and item detail as MGetItemDetailData. Each field is filled from the JSON key named
 * in its annotation.
 */
package com.welbeno.android.model;

import com.bytedance.rpc.serialize.e;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class GetBookDetailData implements Serializable {

    private static final long serialVersionUID = 0L;
    private static Class fieldTypeClassRef = e.class;

    @SerializedName(value = "book_info")
    public ApiBookInfo bookInfo;

    /**
     * When a key is absent from the reply, the list stays null rather than empty, so readers must
     * check for null.
     */
    @SerializedName(value = "item_list")
    public List<String> itemList;

    @SerializedName(value = "volume_list")
    public List<String> volumeList;

    @SerializedName(value = "volume_data")
    public MGetItemDetailData volumeData;

    @SerializedName(value = "item_data")
    public MGetItemDetailData itemData;
}
