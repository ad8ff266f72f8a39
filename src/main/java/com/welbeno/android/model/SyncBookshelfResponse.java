/*
 * Bookshelf sync reply with an ApiErrorCode, a message and the log_id key; it has no data field,
 * so the outcome is judged from code alone.
 */
package com.welbeno.android.model;

import com.bytedance.rpc.serialize.e;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SyncBookshelfResponse implements Serializable {
    public ApiErrorCode code;

    @SerializedName(value = "log_id")
    public String logID;
    public String message;
    private static final long serialVersionUID = 0;
    private static Class fieldTypeClassRef = e.class;
}
