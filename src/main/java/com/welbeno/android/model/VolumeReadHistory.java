/*
 * Reading state for one volume: the latest read item ID as a string, the last read time as a long,
 * and two int progress values, one of them by page.
 */
package com.welbeno.android.model;

import com.bytedance.rpc.serialize.e;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class VolumeReadHistory implements Serializable {
    private static Class fieldTypeClassRef = e.class;

    private static final long serialVersionUID = 0;
    @SerializedName(value = "volume_latest_read_item_id")
    public String volumeLatestReadItemId;
    @SerializedName(value = "volume_latest_read_time")
    public long volumeLatestReadTime;
    @SerializedName(value = "volume_read_page_progress")
    public int volumeReadPageProgress;
    @SerializedName(value = "volume_read_progress")
    public int volumeReadProgress;
}
