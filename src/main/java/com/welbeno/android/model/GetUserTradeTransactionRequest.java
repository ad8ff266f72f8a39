/*
 * Trade transaction request filtered by a TransactionType under "transaction_type" and paged by
 * int limit and offset under their field names, with a "with_payin_for_free_trans_type" flag that
 * defaults to false.
 */
package com.welbeno.android.model;

import com.bytedance.rpc.serialize.e;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class GetUserTradeTransactionRequest implements Serializable {
    private static final long serialVersionUID = 0;
    private static Class fieldTypeClassRef = e.class;

    @SerializedName(value = "ComicCommonParam")
    public ComicCommonParam comicCommonParam;
    public int limit;
    public int offset;
    @SerializedName(value = "transaction_type")
    public TransactionType transactionType;
    @SerializedName(value = "with_payin_for_free_trans_type")
    public boolean withPayInForFreeTransType;
}
