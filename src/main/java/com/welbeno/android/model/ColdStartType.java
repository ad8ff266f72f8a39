/*
 * Cold-start kind codes 0 to 3, where 0 is the constant No rather than a null.
 */
package com.welbeno.android.model;

import com.google.gson.annotations.SerializedName;

public enum ColdStartType {
	@SerializedName(value="0")No(0), 
	@SerializedName(value="1")BookDetail(1), 
	@SerializedName(value="2")BookReader(2), 
	@SerializedName(value="3")BookList(3), 
	;
	public int getValue() {
		return value;
	}

	/**
	 * findByValue(3) returns BookList; any code outside 0 to 3 returns null.
	 */
	public static ColdStartType findByValue(int value) { 
		switch(value) {
			case 0:
				return No;
			case 1:
				return BookDetail;
			case 2:
				return BookReader;
			case 3:
				return BookList;
			default:
				return null;
		}
	}

	private final int value;
	private ColdStartType(int value) {
		this.value = value;
	}
}
