/*
 * Chapter pay-status codes 0 to 4, each carried as a SerializedName string for Gson and as the
 * matching int returned by getValue.
 */
package com.welbeno.android.model;

import com.google.gson.annotations.SerializedName;

public enum ChapterPayStatus {
	@SerializedName(value="0")Unknown(0), 
	@SerializedName(value="1")Free(1), 
	@SerializedName(value="2")NeedPay(2), 
	@SerializedName(value="3")WaitFree(3), 
	@SerializedName(value="4")LimitFree(4),
	;
	public int getValue() {
		return value;
	}

	/**
	 * Reverses getValue; any code outside 0 to 4, such as 5 or -1, gives null, so callers must
	 * check.
	 */
	public static ChapterPayStatus findByValue(int value) { 
		switch(value) {
			case 0:
				return Unknown;
			case 1:
				return Free;
			case 2:
				return NeedPay;
			case 3:
				return WaitFree;
			case 4:
				return LimitFree;
			default:
				return null;
		}
	}

	private final int value;
	private ChapterPayStatus(int value) {
		this.value = value;
	}
}
