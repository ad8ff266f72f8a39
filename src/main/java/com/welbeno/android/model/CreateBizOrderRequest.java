/*
 * Envelope for creating a business order: the shared ComicCommonParam plus a payload held as a
 * single string in data.
 */
package com.welbeno.android.model;

import com.bytedance.rpc.serialize.e;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CreateBizOrderRequest implements Serializable {

	@SerializedName(value="ComicCommonParam")public ComicCommonParam comicCommonParam;
	public String data;

	private static final long serialVersionUID = 0L;
	private static Class fieldTypeClassRef = e.class;
}
