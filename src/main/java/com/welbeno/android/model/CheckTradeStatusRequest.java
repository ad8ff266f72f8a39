/*
 * Request to check an order's trade status. The order is identified by the order_id and
 * channel_order_id strings, with the shared ComicCommonParam under its own key.
 */
package com.welbeno.android.model;

import com.bytedance.rpc.serialize.e;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CheckTradeStatusRequest implements Serializable {

	@SerializedName(value="channel_order_id")public String channelOrderID;
	@SerializedName(value="ComicCommonParam")public ComicCommonParam comicCommonParam;
	@SerializedName(value="order_id")public String orderID;

	private static final long serialVersionUID = 0L;
	private static Class fieldTypeClassRef = e.class;
}
