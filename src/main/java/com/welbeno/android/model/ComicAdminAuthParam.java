/*
 * Groups four string values, each tagged RpcField with e.HEADER. Their SerializedName keys are X-
 * prefixed names rather than field names.
 */
package com.welbeno.android.model;

import com.bytedance.rpc.annotation.RpcField;
import com.bytedance.rpc.annotation.RpcFieldModify;
import com.bytedance.rpc.serialize.e;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

@RpcFieldModify
public class ComicAdminAuthParam implements Serializable {

	@RpcField(value = e.HEADER)@SerializedName(value="X-Agw-Sso-Name")public String name;
	@RpcField(value = e.HEADER)@SerializedName(value="X-Agw-Sso-Id")public String opUserId;
	@RpcField(value = e.HEADER)@SerializedName(value="X-Agw-Sso-Username")public String opUserName;
	/**
	 * The token goes under X-Jwt-Token, separate from the three X-Agw-Sso keys that carry name, id
	 * and username.
	 */
	@RpcField(value = e.HEADER)@SerializedName(value="X-Jwt-Token")public String token;

	private static final long serialVersionUID = 0L;
	private static Class fieldTypeClassRef = e.class;
}
