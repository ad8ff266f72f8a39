/*
 * Continue-reading result that pairs a book's ApiBookInfo with the ApiItemInfo of the item last
 * read. They are read from book_info and latest_read_item_info.
 */
package com.welbeno.android.model;

import com.bytedance.rpc.serialize.e;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ContinueReadData implements Serializable {

	@SerializedName(value="book_info")public com.welbeno.android.model.ApiBookInfo bookInfo;
	@SerializedName(value="latest_read_item_info")public com.welbeno.android.model.ApiItemInfo latestReadItemInfo;

	private static final long serialVersionUID = 0L;
	private static Class fieldTypeClassRef = e.class;
}
