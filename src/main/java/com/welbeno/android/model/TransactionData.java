/*
 * Carries one page of a user's wallet history as Gson maps it from JSON: purchase and recharge
 * transaction lists, the balance, and a flag telling whether more pages follow.
 */
package com.welbeno.android.model;

import com.bytedance.rpc.serialize.e;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class TransactionData implements Serializable {
    private static Class fieldTypeClassRef = e.class;

    /**
     * Fixed at 0. Java serialization rejects a stream whose recorded value differs, so changing
     * this breaks the reading of objects serialized earlier.
     */
    private static final long serialVersionUID = 0;
    @SerializedName(value = "has_more")
    public boolean hasMore;
    @SerializedName(value = "purchase_transactions")
    public List<PurchaseTransaction> purchaseTransactions;
    @SerializedName(value = "recharge_transactions")
    public List<RechargeTransaction> rechargeTransactions;
    /**
     * Has no annotation, so Gson uses the field name balance as its JSON key.
     */
    public int balance;
}
