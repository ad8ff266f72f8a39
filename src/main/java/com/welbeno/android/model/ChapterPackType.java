/*
 * Converts chapter-pack type codes between their wire form and enum constants. Gson reads and
 * writes each constant's SerializedName string, while getValue and findByValue convert to and from
 * the same number held in value. In every constant the string and the constructor argument match,
 * and a new constant must keep them matched.
 */
package com.welbeno.android.model;

import com.google.gson.annotations.SerializedName;

public enum ChapterPackType {
	@SerializedName(value="0")UNKNOWN(0), 
	@SerializedName(value="1")HOME_PAGE(1), 
	@SerializedName(value="2")DIRECTORY(2), 
	@SerializedName(value="3")DETAIL(3), 
	@SerializedName(value="4")GO_ON_READING(4), 
	@SerializedName(value="5")NO_FILTER(5), 
	@SerializedName(value="6")FOLLOW_CHANNEL(6), 
	@SerializedName(value="7")ITEM_INDEX(7), 
	@SerializedName(value="8")UNLIMITED_AND_SEARCH(8), 
	@SerializedName(value="9")VIDEO_DETAIL(9), 
	@SerializedName(value="20")RECOMMEND_DATA(20), 
	@SerializedName(value="23")VIDEO_INFO(23),
	;
	public int getValue() {
		return value;
	}

	/**
	 * Returns null for any code not listed, including the gaps 10 to 19, 21 and 22. For example,
	 * findByValue(23) gives VIDEO_INFO and findByValue(10) gives null.
	 */
	public static ChapterPackType findByValue(int value) { 
		switch(value) {
			case 0:
				return UNKNOWN;
			case 1:
				return HOME_PAGE;
			case 2:
				return DIRECTORY;
			case 3:
				return DETAIL;
			case 4:
				return GO_ON_READING;
			case 5:
				return NO_FILTER;
			case 6:
				return FOLLOW_CHANNEL;
			case 7:
				return ITEM_INDEX;
			case 8:
				return UNLIMITED_AND_SEARCH;
			case 9:
				return VIDEO_DETAIL;
			case 20:
				return RECOMMEND_DATA;
			case 23:
				return VIDEO_INFO;
			default:
				return null;
		}
	}

	private final int value;
	private ChapterPackType(int value) {
		this.value = value;
	}
}
