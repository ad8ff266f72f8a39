/*
 * Commenter details read from snake_case keys. userType is a raw short code rather than an enum,
 * and userId is a string, not a number.
 */
package com.welbeno.android.model;

import com.bytedance.rpc.serialize.e;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CommentUserInfo implements Serializable {

	@SerializedName(value="user_avatar")public String userAvatar;
	@SerializedName(value="user_id")public String userId;
	@SerializedName(value="user_name")public String userName;
	@SerializedName(value="user_type")public short userType;

	private static final long serialVersionUID = 0L;
	private static Class fieldTypeClassRef = e.class;
}
