/*
 * Reply to the pop-up request with ApiErrorCode, message, log_id and a TaskPopUpData under key
 * data that wraps one TaskGroup.
 */
package com.welbeno.android.model;

import com.bytedance.rpc.serialize.e;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class TaskPopUpResponse implements Serializable {
    public ApiErrorCode code;
    public TaskPopUpData data;

    @SerializedName(value = "log_id")
    public String logID;
    public String message;
    private static final long serialVersionUID = 0;
    private static Class fieldTypeClassRef = e.class;
}
