/*
 * VIP subscription request naming a user by a long UserId and an AppIdEnum, both under PascalCase
 * keys; an unset UserId is sent as 0.
 */
package com.welbeno.android.model;

import com.bytedance.rpc.serialize.e;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class GetUserVipSubscribeRequest implements Serializable {
    private static final long serialVersionUID = 0;
    private static Class fieldTypeClassRef = e.class;

    @SerializedName(value = "AppId")
    public AppIdEnum appId;
    @SerializedName(value = "UserId")
    public long userId;
}
