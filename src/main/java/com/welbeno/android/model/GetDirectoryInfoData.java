/*
 * Payload of the directory info reply. It holds the book's info, item and volume ID lists, volume
 * and item data as MGetFullData, and a list of ItemVersion entries.
 */
package com.welbeno.android.model;

import com.bytedance.rpc.serialize.e;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class GetDirectoryInfoData implements Serializable {

    private static final long serialVersionUID = 0L;
    private static Class fieldTypeClassRef = e.class;

    @SerializedName(value = "book_info")
    public ApiBookInfo bookInfo;

    @SerializedName(value = "item_list")
    public List<String> itemList;

    @SerializedName(value = "volume_list")
    public List<String> volumeList;

    /**
     * These use MGetFullData, while GetBookDetailData holds the same keys as MGetItemDetailData,
     * so the two payload classes are not interchangeable.
     */
    @SerializedName(value = "volume_data")
    public MGetFullData volumeData;

    @SerializedName(value = "item_data")
    public MGetFullData itemData;

    @SerializedName(value = "item_version_list")
    public List<ItemVersion> itemVersionList;
}
