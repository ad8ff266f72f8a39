/*
 * Response holding an ApiErrorCode, a message and a log ID; code and message use their field names
 * as JSON keys.
 */
package com.welbeno.android.model;

import com.bytedance.rpc.serialize.e;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class UserWaitUnlockItemResp implements Serializable {
    private static Class fieldTypeClassRef = e.class;

    private static final long serialVersionUID = 0;
    public ApiErrorCode code;
    @SerializedName(value = "log_id")
    public String logID;
    public String message;
}
