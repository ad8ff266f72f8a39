/*
 * Trade-status result holding one OrderStatus read from the order_status key; it fills the data
 * field of CheckTradeStatusResp.
 */
package com.welbeno.android.model;

import com.bytedance.rpc.serialize.e;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CheckTradeStatusData implements Serializable {

	@SerializedName(value="order_status")public com.welbeno.android.model.OrderStatus orderStatus;

	private static final long serialVersionUID = 0L;
	private static Class fieldTypeClassRef = e.class;
}
