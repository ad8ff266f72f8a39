/*
 * Receipt details for a receipt check. All fields are strings except the int appId, and Gson
 * writes each one under a PascalCase key.
 */
package com.welbeno.android.model;

import com.bytedance.rpc.serialize.e;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CheckReceiptDataReqData implements Serializable {

	@SerializedName(value="AppId")public int appId;
	@SerializedName(value="Bid")public String bid;
	@SerializedName(value="ChannelOrderId")public String channelOrderId;
	/**
	 * The key is DeviceID, ending in a capital D, unlike UserId and OrderId. Keys must match the
	 * wire exactly, so this spelling matters when editing.
	 */
	@SerializedName(value="DeviceID")public String deviceID;
	@SerializedName(value="Environment")public String environment;
	@SerializedName(value="OrderId")public String orderId;
	@SerializedName(value="ProductId")public String productId;
	@SerializedName(value="Region")public String region;
	@SerializedName(value="Token")public String token;
	@SerializedName(value="UserId")public String userId;

	private static final long serialVersionUID = 0L;
	private static Class fieldTypeClassRef = e.class;
}
