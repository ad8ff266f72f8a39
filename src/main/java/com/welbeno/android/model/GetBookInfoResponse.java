/*
 * Reply envelope for the book info call, pairing an ApiErrorCode and message with a
 * GetBookInfoRespData payload and the log ID sent as log_id.
 */
package com.welbeno.android.model;

import com.bytedance.rpc.serialize.e;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class GetBookInfoResponse implements Serializable {

    private static final long serialVersionUID = 0L;
    private static Class fieldTypeClassRef = e.class;

    public ApiErrorCode code;
    public String message;
    public GetBookInfoRespData data;

    @SerializedName(value = "log_id")
    public String logID;
}
