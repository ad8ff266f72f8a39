/*
 * Response to order creation: code, message, log_id and a CreateBizOrderData whose order id is the
 * result.
 */
package com.welbeno.android.model;

import com.bytedance.rpc.serialize.e;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CreateBizOrderResp implements Serializable {

	public com.welbeno.android.model.ApiErrorCode code;
	public com.welbeno.android.model.CreateBizOrderData data;
	@SerializedName(value="log_id")public String logID;
	public String message;

	private static final long serialVersionUID = 0L;
	private static Class fieldTypeClassRef = e.class;
}
