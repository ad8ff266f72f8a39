/*
 * Records one past recharge as returned in JSON: transaction name, creation time, order id, amount
 * and currency paid, coins, and the device platform.
 */
package com.welbeno.android.model;

import com.bytedance.rpc.serialize.e;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class RechargeTransaction implements Serializable {

    private static final long serialVersionUID = 0L;
    private static Class fieldTypeClassRef = e.class;
    @SerializedName(value = "transaction_name")
    public String transactionName;
    @SerializedName(value = "create_time")
    public long createTime;
    @SerializedName(value = "order_id")
    public String orderID;
    @SerializedName(value = "pay_amount")
    public int payAmount;
    @SerializedName(value = "pay_currency")
    public String payCurrency;
    /**
     * Mapped by its own field name, coins. payAmount is an int whose unit this class does not fix.
     */
    public int coins;
    @SerializedName(value = "device_platform")
    public DevicePlatform devicePlatform;

}
