/*
 * Response to an item purchase check: itemPayStatus maps each item id to a short status code. JSON
 * object keys are strings, so Gson parses each key into a Long.
 */
package com.welbeno.android.model;

import com.bytedance.rpc.serialize.e;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Map;

public class CheckItemPurchaseResponse implements Serializable {

	@SerializedName(value="ItemPayStatus")public Map<Long, Short> itemPayStatus;

	private static final long serialVersionUID = 0L;
	private static Class fieldTypeClassRef = e.class;
}
