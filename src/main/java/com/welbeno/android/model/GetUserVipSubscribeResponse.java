package com.welbeno.android.model;

import com.bytedance.rpc.serialize.e;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class GetUserVipSubscribeResponse implements Serializable {
    private static final long serialVersionUID = 0;
    private static Class fieldTypeClassRef = e.class;

    @SerializedName(a = "AppId")
    public AppIdEnum appId;
    /**
     * Times are plain longs with no unit in the type; a missing value reads as 0.
     */
    @SerializedName(a = "CreateTime")
    public long createTime;
    @SerializedName(a = "ExpireTime")
    public long expireTime;
    @SerializedName(a = "ModifyTime")
    public long modifyTime;
    @SerializedName(a = "SubscribeStatus")
    public SubscribeStatus subscribeStatus;
    @SerializedName(a = "UserId")
    public long userId;
    /**
     * A raw int, unlike the typed SubscribeStatus.
     */
    @SerializedName(a = "UserType")
    public int userType;
}
