/*
 * Reply envelope for the inbox index call, carrying a GetInboxIndexData under data with the
 * ApiErrorCode, message and log_id.
 */
package com.welbeno.android.model;

import com.bytedance.rpc.serialize.e;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class GetInboxIndexResponse implements Serializable {

    private static final long serialVersionUID = 0L;
    private static Class fieldTypeClassRef = e.class;

    public ApiErrorCode code;
    public String message;
    public GetInboxIndexData data;

    @SerializedName(value = "log_id")
    public String logID;
}
