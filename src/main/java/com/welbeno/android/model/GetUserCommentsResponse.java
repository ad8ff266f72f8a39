/*
 * Response envelope carrying a UserCommentsData payload with an ApiErrorCode, a message and the
 * "log_id" string; unannotated keys match their field names.
 */
package com.welbeno.android.model;

import com.bytedance.rpc.serialize.e;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class GetUserCommentsResponse implements Serializable {
    private static final long serialVersionUID = 0;
    private static Class fieldTypeClassRef = e.class;

    public ApiErrorCode code;
    public UserCommentsData data;
    @SerializedName(value = "log_id")
    public String logID;
    public String message;
}
