/*
 * Reply envelope for the message group call, carrying a GetMsgGroupData under data beside the
 * ApiErrorCode, message and log_id.
 */
package com.welbeno.android.model;

import com.bytedance.rpc.serialize.e;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class GetMsgGroupResponse implements Serializable {

    private static final long serialVersionUID = 0L;
    private static Class fieldTypeClassRef = e.class;

    public ApiErrorCode code;
    public String message;
    public GetMsgGroupData data;

    @SerializedName(value = "log_id")
    public String logID;
}
