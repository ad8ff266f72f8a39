/*
 * Scene codes 1 to 5 for where a comic is shown or read. No constant exists for 0.
 */
package com.welbeno.android.model;

import com.google.gson.annotations.SerializedName;

public enum ComicScene {
	@SerializedName(value="1")DETAIL(1), 
	@SerializedName(value="2")SHARE(2), 
	@SerializedName(value="3")BOOKSHELF(3), 
	@SerializedName(value="4")READER(4), 
	@SerializedName(value="5")TRIALREADER(5), 
	;
	public int getValue() {
		return value;
	}

	/**
	 * Returns the constant for 1 to 5, so findByValue(4) is READER, and null for any other code.
	 */
	public static ComicScene findByValue(int value) { 
		switch(value) {
			case 1:
				return DETAIL;
			case 2:
				return SHARE;
			case 3:
				return BOOKSHELF;
			case 4:
				return READER;
			case 5:
				return TRIALREADER;
			default:
				return null;
		}
	}

	private final int value;
	private ComicScene(int value) {
		this.value = value;
	}
}
