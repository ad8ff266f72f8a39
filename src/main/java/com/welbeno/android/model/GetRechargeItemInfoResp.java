/*
 * Response envelope with an ApiErrorCode, a message and "log_id" string, and a RechargeInfoData
 * payload; data stays null if the JSON has no "data" key.
 */
package com.welbeno.android.model;

import com.bytedance.rpc.serialize.e;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class GetRechargeItemInfoResp implements Serializable {
    private static final long serialVersionUID = 0;
    private static Class fieldTypeClassRef = e.class;

    public ApiErrorCode code;
    public RechargeInfoData data;
    @SerializedName(value = "log_id")
    public String logID;
    public String message;
}
