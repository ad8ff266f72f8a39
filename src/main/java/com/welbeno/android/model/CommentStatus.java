/*
 * Comment status codes from -1 to 8, each kept in three forms that must agree: the SerializedName
 * string, the constructor int and the case in findByValue.
 */
package com.welbeno.android.model;

import com.google.gson.annotations.SerializedName;

public enum CommentStatus {
	@SerializedName(value="-1")Unknow(-1), 
	@SerializedName(value="0")Delete(0), 
	@SerializedName(value="1")Visible(1), 
	@SerializedName(value="2")SelfVisible(2), 
	@SerializedName(value="3")FriendVisible(3), 
	@SerializedName(value="4")Publish(4), 
	@SerializedName(value="5")Start(5), 
	@SerializedName(value="7")UnProcessed(7), 
	@SerializedName(value="8")PartVisible(8), 
	;
	public int getValue() {
		return value;
	}

	/**
	 * -1 maps to Unknow, but 6, 9 and every other unlisted code map to null. For example,
	 * findByValue(7) gives UnProcessed.
	 */
	public static CommentStatus findByValue(int value) { 
		switch(value) {
			case -1:
				return Unknow;
			case 0:
				return Delete;
			case 1:
				return Visible;
			case 2:
				return SelfVisible;
			case 3:
				return FriendVisible;
			case 4:
				return Publish;
			case 5:
				return Start;
			case 7:
				return UnProcessed;
			case 8:
				return PartVisible;
			default:
				return null;
		}
	}

	private final int value;
	private CommentStatus(int value) {
		this.value = value;
	}
}
