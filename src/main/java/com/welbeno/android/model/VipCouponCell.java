/*
 * One VIP coupon for a user: amount, app, product, status and uid type, with begin and expire
 * times as longs whose unit is not fixed here, and a free-form Extra string.
 */
package com.welbeno.android.model;

import com.bytedance.rpc.serialize.e;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class VipCouponCell implements Serializable {
    private static Class fieldTypeClassRef = e.class;

    private static final long serialVersionUID = 0;
    @SerializedName(value = "Amount")
    public int amount;
    @SerializedName(value = "AppId")
    public int appId;
    @SerializedName(value = "BeginTime")
    public long beginTime;
    @SerializedName(value = "CouponId")
    public long couponId;
    @SerializedName(value = "ExpireTime")
    public long expireTime;
    @SerializedName(value = "Extra")
    public String extra;
    @SerializedName(value = "ProductId")
    public String productId;
    /**
     * A short, so the status arrives as a small number whose meanings this class does not define.
     */
    @SerializedName(value = "Status")
    public short status;
    @SerializedName(value = "UidType")
    public short uidType;
    @SerializedName(value = "UserId")
    public long userId;
}
