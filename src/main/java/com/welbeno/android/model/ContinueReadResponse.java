/*
 * Response envelope for continue reading: an ApiErrorCode code, a message, the log_id string and a
 * ContinueReadData under data.
 */
package com.welbeno.android.model;

import com.bytedance.rpc.serialize.e;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ContinueReadResponse implements Serializable {

	public com.welbeno.android.model.ApiErrorCode code;
	public com.welbeno.android.model.ContinueReadData data;
	@SerializedName(value="log_id")public String logID;
	public String message;

	private static final long serialVersionUID = 0L;
	private static Class fieldTypeClassRef = e.class;
}
