/*
 * Request-kind codes 0 to 6 sent by the client. Each is carried both as a SerializedName string
 * for Gson and as the int that getValue returns.
 */
package com.welbeno.android.model;

import com.google.gson.annotations.SerializedName;

public enum ClientReqType {
	@SerializedName(value="0")Unknown(0), 
	@SerializedName(value="1")Refresh(1), 
	@SerializedName(value="2")LoadMore(2), 
	@SerializedName(value="3")Open(3), 
	@SerializedName(value="4")Other(4), 
	@SerializedName(value="5")InterestCallback(5), 
	@SerializedName(value="6")GenderRecover(6), 
	;
	public int getValue() {
		return value;
	}

	/**
	 * Maps a code back to its constant, so findByValue(2) is LoadMore. Values above 6 or below 0
	 * give null rather than Unknown, which is returned only for 0.
	 */
	public static ClientReqType findByValue(int value) { 
		switch(value) {
			case 0:
				return Unknown;
			case 1:
				return Refresh;
			case 2:
				return LoadMore;
			case 3:
				return Open;
			case 4:
				return Other;
			case 5:
				return InterestCallback;
			case 6:
				return GenderRecover;
			default:
				return null;
		}
	}

	private final int value;
	private ClientReqType(int value) {
		this.value = value;
	}
}
