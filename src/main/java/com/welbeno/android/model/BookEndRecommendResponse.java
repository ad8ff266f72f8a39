/*
 * Holds a response envelope of log id, error code, message and a BookEndRecommendData payload;
 * code, message and data use their field names as JSON keys, while logID reads "log_id".
 */
package com.welbeno.android.model;

import com.bytedance.rpc.serialize.e;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class BookEndRecommendResponse implements Serializable {
    @SerializedName(value = "log_id")
    public String logID;

    public ApiErrorCode code;

    public String message;

    public BookEndRecommendData data;

    private static Class fieldTypeClassRef;
    private static final long serialVersionUID = 0L;

    static {
        fieldTypeClassRef = e.class;
    }

    public BookEndRecommendResponse() {
    }
}
