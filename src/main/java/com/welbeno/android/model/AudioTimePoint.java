/*
 * Ties a span of audio time in an audio item to a span of text in a novel item: startTime and
 * endTime on one side, start and end paragraph numbers with offsets on the other, plus a content
 * hash and a PositionV2 value.
 */
package com.welbeno.android.model;

import com.bytedance.rpc.serialize.e;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class AudioTimePoint implements Serializable {
    @SerializedName(value = "content_md5")
    public String contentMd5;

    /**
     * Gson builds the object through the no-argument constructor, so any key missing from the JSON
     * leaves its primitive field at 0 or false.
     */
    @SerializedName(value = "novel_item_id")
    public long novelItemId;

    @SerializedName(value = "audio_item_id")
    public long audioItemId;

    @SerializedName(value = "start_time")
    public long startTime;

    @SerializedName(value = "end_time")
    public long endTime;

    @SerializedName(value = "start_para")
    public int startPara;

    @SerializedName(value = "end_para")
    public int endPara;

    @SerializedName(value = "start_para_off")
    public int startParaOff;

    @SerializedName(value = "end_para_off")
    public int endParaOff;

    @SerializedName(value = "is_title")
    public boolean isTitle;

    @SerializedName(value = "position_info_v2")
    public PositionV2 positionV2;

    private static Class fieldTypeClassRef;
    private static final long serialVersionUID = 0L;

    static {
        fieldTypeClassRef = e.class;
    }

    public AudioTimePoint() {
    }
}
