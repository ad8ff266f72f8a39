/*
 * Reply to the recharge-info sync carrying only an ApiErrorCode, a message and a log_id, with no
 * result payload.
 */
package com.welbeno.android.model;

import com.bytedance.rpc.serialize.e;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SyncRechargeInfoToUIDResp implements Serializable {
    public ApiErrorCode code;

    @SerializedName(value = "log_id")
    public String logID;
    public String message;
    private static final long serialVersionUID = 0;
    private static Class fieldTypeClassRef = e.class;
}
