/*
 * Holds one discount entry for a recharge item: a struck-through price as a double and a discount
 * percentage as an int, both mapped by Gson from snake_case keys.
 */
package com.welbeno.android.model;

import com.bytedance.rpc.serialize.e;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class RechargeDiscountInfo implements Serializable {

    private static final long serialVersionUID = 0L;
    private static Class fieldTypeClassRef = e.class;
    @SerializedName(value = "strike_through_price")
    public double strikeThroughPrice;
    @SerializedName(value = "discount_percent")
    public int discountPercent;

}
