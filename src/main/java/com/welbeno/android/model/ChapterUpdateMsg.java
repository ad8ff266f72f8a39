/*
 * Serializable holder for a chapter update message. Gson maps the snake_case keys book_id,
 * chapter_update_time and thumb_url onto camelCase fields, and title, body and url by their own
 * names.
 */
package com.welbeno.android.model;

import com.bytedance.rpc.serialize.e;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ChapterUpdateMsg implements Serializable {

	@SerializedName(value="book_id")public String bookId;
	@SerializedName(value="chapter_update_time")public String chapterUpdateTime;
	@SerializedName(value="thumb_url")public String thumbUrl;
	public String title;
	public String body;
	public String url;

	private static final long serialVersionUID = 0L;
	private static Class fieldTypeClassRef = e.class;
}
