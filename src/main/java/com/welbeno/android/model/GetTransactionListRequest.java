/*
 * Transaction list request keyed by a long UserId, an AppIdEnum and a DevicePlatform, paged by int
 * Limit and Offset. Every key is PascalCase through @SerializedName; Transactiontype here is a
 * separate type from the TransactionType in GetUserTradeTransactionRequest.
 */
package com.welbeno.android.model;

import com.bytedance.rpc.serialize.e;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class GetTransactionListRequest implements Serializable {
    private static final long serialVersionUID = 0;
    private static Class fieldTypeClassRef = e.class;

    /**
     * Extra Transactiontype values sent alongside the single transactiontype field; the list is
     * null when unset.
     */
    @SerializedName(value = "AdditionalPayInTransactions")
    public List<Transactiontype> additionalPayInTransactions;
    @SerializedName(value = "AppId")
    public AppIdEnum appId;
    @SerializedName(value = "DevicePlatform")
    public DevicePlatform devicePlatform;
    @SerializedName(value = "Limit")
    public int limit;
    @SerializedName(value = "Offset")
    public int offset;
    @SerializedName(value = "Transactiontype")
    public Transactiontype transactiontype;
    @SerializedName(value = "UserId")
    public long userId;
}
