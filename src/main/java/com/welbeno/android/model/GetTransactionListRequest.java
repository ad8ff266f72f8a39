package com.welbeno.android.model;

import com.bytedance.rpc.serialize.e;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Keys here are PascalCase; limit, offset and the long userId read as 0 when unset.
 */
public class GetTransactionListRequest implements Serializable {
    private static final long serialVersionUID = 0;
    private static Class fieldTypeClassRef = e.class;

    @SerializedName(a = "AdditionalPayInTransactions")
    public List<Transactiontype> additionalPayInTransactions;
    @SerializedName(a = "AppId")
    public AppIdEnum appId;
    @SerializedName(a = "DevicePlatform")
    public DevicePlatform devicePlatform;
    @SerializedName(a = "Limit")
    public int limit;
    @SerializedName(a = "Offset")
    public int offset;
    /**
     * Transactiontype, lower t, is a different type from TransactionType.
     */
    @SerializedName(a = "Transactiontype")
    public Transactiontype transactiontype;
    @SerializedName(a = "UserId")
    public long userId;
}
