/*
 * Result of creating a business order: the new order id, read from the order_id key.
 */
package com.welbeno.android.model;

import com.bytedance.rpc.serialize.e;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CreateBizOrderData implements Serializable {

	@SerializedName(value="order_id")public String orderID;

	private static final long serialVersionUID = 0L;
	private static Class fieldTypeClassRef = e.class;
}
