/*
 * Wallet summary with the balance as an int and a flag read from user_first_recharge, which is
 * false when the key is missing.
 */
package com.welbeno.android.model;

import com.bytedance.rpc.serialize.e;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class UserWalletInfo implements Serializable {
    private static Class fieldTypeClassRef = e.class;

    private static final long serialVersionUID = 0;
    public int balance;
    @SerializedName(value = "user_first_recharge")
    public boolean userFirstRecharge;
}
