/*
 * Carries one sentence span of a reader page as a Gson-mapped Serializable record. It holds start
 * and end paragraph values with offsets, as the JSON keys name them, plus an optional PositionV2
 * location and a title flag.
 */
package com.welbeno.android.model;

import com.bytedance.rpc.serialize.e;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ReaderSentencePart implements Serializable {

    private static final long serialVersionUID = 0L;
    /**
     * Static, so neither Gson nor Java serialization writes this field.
     */
    private static Class fieldTypeClassRef = e.class;
    @SerializedName(value = "start_para")
    public int startPara;
    @SerializedName(value = "end_para")
    public int endPara;
    @SerializedName(value = "start_para_off")
    public int startParaOff;
    @SerializedName(value = "end_para_off")
    public int endParaOff;
    @SerializedName(value = "position_info_v2")
    public PositionV2 positionV2;
    @SerializedName(value = "is_title")
    public boolean isTitle;

}
