/*
 * Response envelope for a receipt check: an ApiErrorCode code, a message, a log_id string and, in
 * data, the channel and internal order ids.
 */
package com.welbeno.android.model;

import com.bytedance.rpc.serialize.e;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CheckReceiptDataResp implements Serializable {

	public com.welbeno.android.model.ApiErrorCode code;
	public com.welbeno.android.model.CheckReceiptRespData data;
	@SerializedName(value="log_id")public String logID;
	public String message;

	private static final long serialVersionUID = 0L;
	private static Class fieldTypeClassRef = e.class;
}
