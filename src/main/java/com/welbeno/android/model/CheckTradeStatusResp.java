/*
 * Response envelope for a trade-status check, shaped like the other Resp classes: code, message,
 * log_id, and a CheckTradeStatusData in data.
 */
package com.welbeno.android.model;

import com.bytedance.rpc.serialize.e;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CheckTradeStatusResp implements Serializable {

	public com.welbeno.android.model.ApiErrorCode code;
	public com.welbeno.android.model.CheckTradeStatusData data;
	@SerializedName(value="log_id")public String logID;
	public String message;

	private static final long serialVersionUID = 0L;
	private static Class fieldTypeClassRef = e.class;
}
