/*
 * Has code, message and log_id but no data field, so Gson drops any "data" in the reply when
 * parsing.
 */
package com.welbeno.android.model;

import com.bytedance.rpc.serialize.e;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class AddBookshelfResponse implements Serializable {
    private static final long serialVersionUID = 0L;
    private static Class fieldTypeClassRef = e.class;

    public ApiErrorCode code;

    public String message;

    @SerializedName("log_id")
    public String logID;

}
