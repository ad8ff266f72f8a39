/*
 * Request to check a one-time payment order by app id and merchant order id, sent under the
 * snake_case keys app_id and merchant_order_id.
 */
package com.welbeno.android.model;

import com.bytedance.rpc.serialize.e;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CheckPipoOneTimePaymentOrderRequest implements Serializable {

	@SerializedName(value="app_id")public int appID;
	@SerializedName(value="merchant_order_id")public String merchantOrderID;

	private static final long serialVersionUID = 0L;
	private static Class fieldTypeClassRef = e.class;
}
