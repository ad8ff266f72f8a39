/*
 * Transaction list response with an int Count and a Data list of Transaction; unlike the envelope
 * responses it has no code, message or log_id fields.
 */
package com.welbeno.android.model;

import com.bytedance.rpc.serialize.e;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class GetTransactionListResponse implements Serializable {
    private static final long serialVersionUID = 0;
    private static Class fieldTypeClassRef = e.class;

    @SerializedName(value = "Count")
    public int count;
    @SerializedName(value = "Data")
    public List<Transaction> data;
}
