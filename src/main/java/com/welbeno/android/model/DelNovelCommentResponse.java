/*
 * Deletion result: code and message lack @SerializedName, so they map from JSON keys named exactly
 * code and message, while log_id fills logID.
 */
package com.welbeno.android.model;

import com.bytedance.rpc.serialize.e;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class DelNovelCommentResponse implements Serializable {
    private static final long serialVersionUID = 0L;
    private static Class fieldTypeClassRef = e.class;
    public ApiErrorCode code;
    public String message;
    @SerializedName(value = "log_id")
    public String logID;
  
    public DelNovelCommentResponse() {
    }
  
}
