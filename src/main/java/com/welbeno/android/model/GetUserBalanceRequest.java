/*
 * Balance request identifying a user by a long UserId plus an AppIdEnum and a DevicePlatform;
 * WithUserTradeType is a primitive boolean, so it is sent as false unless set.
 */
package com.welbeno.android.model;

import com.bytedance.rpc.serialize.e;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class GetUserBalanceRequest implements Serializable {
    private static final long serialVersionUID = 0;
    private static Class fieldTypeClassRef = e.class;

    @SerializedName(value = "AppId")
    public AppIdEnum appId;
    @SerializedName(value = "DevicePlatform")
    public DevicePlatform devicePlatform;
    @SerializedName(value = "UserId")
    public long userId;
    @SerializedName(value = "WithUserTradeType")
    public boolean withUserTradeType;
}
