/*
 * VIP subscription response echoing AppId and UserId, with a SubscribeStatus, an int UserType and
 * long CreateTime, ExpireTime and ModifyTime values. Absent time keys leave those fields 0, so a 0
 * cannot be told apart from a missing value.
 */
package com.welbeno.android.model;

import com.bytedance.rpc.serialize.e;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class GetUserVipSubscribeResponse implements Serializable {
    private static final long serialVersionUID = 0;
    private static Class fieldTypeClassRef = e.class;

    @SerializedName(value = "AppId")
    public AppIdEnum appId;
    @SerializedName(value = "CreateTime")
    public long createTime;
    @SerializedName(value = "ExpireTime")
    public long expireTime;
    @SerializedName(value = "ModifyTime")
    public long modifyTime;
    @SerializedName(value = "SubscribeStatus")
    public SubscribeStatus subscribeStatus;
    @SerializedName(value = "UserId")
    public long userId;
    @SerializedName(value = "UserType")
    public int userType;
}
