/*
 * Request to create a one-time payment: the int app id under app_id and a
 * PipoOneTimePaymentReqData object under data.
 */
package com.welbeno.android.model;

import com.bytedance.rpc.serialize.e;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CreatePipoOneTimePaymentRequest implements Serializable {

	@SerializedName(value="app_id")public int appID;
	public PipoOneTimePaymentReqData data;

	private static final long serialVersionUID = 0L;
	private static Class fieldTypeClassRef = e.class;
}
