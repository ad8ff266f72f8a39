/*
 * Response carrying the status of a one-time payment order; status has no SerializedName, so its
 * JSON key is the field name.
 */
package com.welbeno.android.model;

import com.bytedance.rpc.serialize.e;

import java.io.Serializable;

public class CheckPipoOneTimePaymentOrderResp implements Serializable {

	public com.welbeno.android.model.PipoOneTimePaymentOrderStatus status;

	private static final long serialVersionUID = 0L;
	private static Class fieldTypeClassRef = e.class;
}
