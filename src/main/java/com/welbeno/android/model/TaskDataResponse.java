/*
 * Reply to a single-task request with an ApiErrorCode, message and log_id, plus the TaskData under
 * key data, which is null when the JSON omits it.
 */
package com.welbeno.android.model;

import com.bytedance.rpc.serialize.e;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class TaskDataResponse implements Serializable {
    public ApiErrorCode code;
    public TaskData data;

    @SerializedName(value = "log_id")
    public String logID;
    public String message;
    private static final long serialVersionUID = 0;
    private static Class fieldTypeClassRef = e.class;
}
