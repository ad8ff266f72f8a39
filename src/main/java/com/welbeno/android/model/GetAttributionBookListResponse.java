/*
 * Response envelope with message, code, a BookListData payload and a log id.
 */
package com.welbeno.android.model;

import com.bytedance.rpc.serialize.e;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class GetAttributionBookListResponse implements Serializable {
    private static final long serialVersionUID = 0L;
    private static Class fieldTypeClassRef = e.class;

    public String message;
    public ApiErrorCode code;
    public BookListData data;
    @SerializedName(value = "log_id")
    public String logID;
}
