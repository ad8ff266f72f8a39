/*
 * Request asking which items of one book a user has purchased. Gson writes every field under a
 * PascalCase key, such as BookId and ItemIds.
 */
package com.welbeno.android.model;

import com.bytedance.rpc.serialize.e;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class CheckItemPurchaseRequest implements Serializable {

	@SerializedName(value="AppId")public com.welbeno.android.model.AppIdEnum appId;
	@SerializedName(value="BookId")public long bookId;
	@SerializedName(value="DevicePlatform")public com.welbeno.android.model.DevicePlatform devicePlatform;
	/**
	 * Ids of the items within bookId to check, as boxed Long values.
	 */
	@SerializedName(value="ItemIds")public List<Long> itemIds;
	@SerializedName(value="UserId")public long userId;

	private static final long serialVersionUID = 0L;
	private static Class fieldTypeClassRef = e.class;
}
