/*
 * Reply envelope for the book detail call: an ApiErrorCode and message, a GetBookDetailData
 * payload, and the log ID under log_id.
 */
package com.welbeno.android.model;

import com.bytedance.rpc.serialize.e;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class GetBookDetailResponse implements Serializable {

    private static final long serialVersionUID = 0L;
    private static Class fieldTypeClassRef = e.class;

    /**
     * code, message and data carry no annotation, so their JSON keys match the field names
     * exactly.
     */
    public ApiErrorCode code;
    public String message;
    public GetBookDetailData data;

    @SerializedName(value = "log_id")
    public String logID;
}
