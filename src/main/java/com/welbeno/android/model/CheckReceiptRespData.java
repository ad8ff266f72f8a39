/*
 * Order ids returned by a receipt check, read from the snake_case keys channel_order_id and
 * order_id. CheckTradeStatusRequest sends the same pair of keys.
 */
package com.welbeno.android.model;

import com.bytedance.rpc.serialize.e;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CheckReceiptRespData implements Serializable {

	@SerializedName(value="channel_order_id")public String channelOrderID;
	@SerializedName(value="order_id")public String orderID;

	private static final long serialVersionUID = 0L;
	private static Class fieldTypeClassRef = e.class;
}
