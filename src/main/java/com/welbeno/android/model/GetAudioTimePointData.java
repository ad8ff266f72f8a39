/*
 * Payload holding a list of audio time points, a content hash string and a vid.
 */
package com.welbeno.android.model;

import com.bytedance.rpc.serialize.e;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class GetAudioTimePointData implements Serializable {
    private static final long serialVersionUID = 0L;
    private static Class fieldTypeClassRef = e.class;

    @SerializedName(value = "time_points")
    public List<AudioTimePoint> timePoints;
    @SerializedName(value = "tts_content_md5")
    public String ttsContentMd5;
    public String vid;
}
