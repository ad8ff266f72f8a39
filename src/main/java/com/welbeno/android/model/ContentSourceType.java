/*
 * Content source codes 1 to 5, from BEST_SELLER to VERIFY, each with a matching SerializedName
 * string and constructor value.
 */
package com.welbeno.android.model;

import com.google.gson.annotations.SerializedName;

public enum ContentSourceType {
	@SerializedName(value="1")BEST_SELLER(1), 
	@SerializedName(value="2")FEED(2), 
	@SerializedName(value="3")NEW(3), 
	@SerializedName(value="4")POPULARITY(4), 
	@SerializedName(value="5")VERIFY(5), 
	;
	public int getValue() {
		return value;
	}

	/**
	 * Reverses getValue, so findByValue(3) returns NEW. Zero, negative codes and codes above 5
	 * return null.
	 */
	public static ContentSourceType findByValue(int value) { 
		switch(value) {
			case 1:
				return BEST_SELLER;
			case 2:
				return FEED;
			case 3:
				return NEW;
			case 4:
				return POPULARITY;
			case 5:
				return VERIFY;
			default:
				return null;
		}
	}

	private final int value;
	private ContentSourceType(int value) {
		this.value = value;
	}
}
