/*
 * Reply envelope for the reply list call, whose data is an ItemReplyData, next to the
 * ApiErrorCode, message and log ID under log_id.
 */
package com.welbeno.android.model;

import com.bytedance.rpc.serialize.e;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class GetItemReplyListResponse implements Serializable {

    private static final long serialVersionUID = 0L;
    private static Class fieldTypeClassRef = e.class;

    public ApiErrorCode code;
    public String message;
    public ItemReplyData data;

    @SerializedName(value = "log_id")
    public String logID;
}
