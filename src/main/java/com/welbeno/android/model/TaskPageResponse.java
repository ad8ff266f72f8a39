/*
 * Reply to the task page request, holding ApiErrorCode, message, log_id and a TaskPageData under
 * key data.
 */
package com.welbeno.android.model;

import com.bytedance.rpc.serialize.e;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class TaskPageResponse implements Serializable {
    public ApiErrorCode code;
    public TaskPageData data;

    @SerializedName(value = "log_id")
    public String logID;
    public String message;
    private static final long serialVersionUID = 0;
    private static Class fieldTypeClassRef = e.class;
}
