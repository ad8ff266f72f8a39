/*
 * Asks for continue-reading data for the books in bookIds, given as strings under book_ids, along
 * with the shared ComicCommonParam.
 */
package com.welbeno.android.model;

import com.bytedance.rpc.serialize.e;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class ContinueReadRequest implements Serializable {

	@SerializedName(value="book_ids")public List<String> bookIds;
	@SerializedName(value="ComicCommonParam")public ComicCommonParam comicCommonParam;

	private static final long serialVersionUID = 0L;
	private static Class fieldTypeClassRef = e.class;
}
