/*
 * Click target codes: 1 for Detail and 2 for Reader. No constant exists for 0.
 */
package com.welbeno.android.model;

import com.google.gson.annotations.SerializedName;

public enum ClickType {
	@SerializedName(value="1")Detail(1), 
	@SerializedName(value="2")Reader(2), 
	;
	public int getValue() {
		return value;
	}

	/**
	 * Any code other than 1 or 2, including 0, returns null.
	 */
	public static ClickType findByValue(int value) { 
		switch(value) {
			case 1:
				return Detail;
			case 2:
				return Reader;
			default:
				return null;
		}
	}

	private final int value;
	private ClickType(int value) {
		this.value = value;
	}
}
