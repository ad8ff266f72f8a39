package com.welbeno.android.model;

import com.bytedance.rpc.serialize.e;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class VipCouponCell implements Serializable {
    private static Class fieldTypeClassRef = e.class;

    private static final long serialVersionUID = 0;
    @SerializedName(a = "Amount")
    public int amount;
    @SerializedName(a = "AppId")
    public int appId;
    /**
     * beginTime and expireTime are longs whose unit is not set here, so compare them only with
     * values from the same source.
     */
    @SerializedName(a = "BeginTime")
    public long beginTime;
    @SerializedName(a = "CouponId")
    public long couponId;
    @SerializedName(a = "ExpireTime")
    public long expireTime;
    @SerializedName(a = "Extra")
    public String extra;
    @SerializedName(a = "ProductId")
    public String productId;
    /**
     * status and uidType are raw shorts, not enums, so any short value is accepted.
     */
    @SerializedName(a = "Status")
    public short status;
    @SerializedName(a = "UidType")
    public short uidType;
    @SerializedName(a = "UserId")
    public long userId;
}
