/*
 * Bundles recharge data read from JSON: the balance, the trade class, a first-recharge flag, the
 * regular and sale item lists, and a flag for the new-user corner mark on sale items.
 */
package com.welbeno.android.model;

import com.bytedance.rpc.serialize.e;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class RechargeInfoData implements Serializable {

    private static final long serialVersionUID = 0L;
    private static Class fieldTypeClassRef = e.class;
    /**
     * Has no SerializedName, so Gson uses the field name balance as the key.
     */
    public int balance;
    @SerializedName(value = "user_trade_class")
    public UserTradeClass userTradeClass;
    @SerializedName(value = "user_first_recharge")
    public boolean userFirstRecharge;
    @SerializedName(value = "recharge_items")
    public List<RechargeItem> rechargeItems;
    @SerializedName(value = "sale_recharge_items")
    public List<RechargeItem> saleRechargeItems;
    @SerializedName(value = "sale_show_new_user_corner_mark")
    public boolean saleShowNewUserCornerMark;

}
