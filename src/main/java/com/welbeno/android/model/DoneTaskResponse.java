/*
 * Task completion response: code, message and log_id as in the other responses, plus a
 * DoneTaskData read from the key data, null if absent.
 */
package com.welbeno.android.model;

import com.bytedance.rpc.serialize.e;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class DoneTaskResponse implements Serializable {
    private static final long serialVersionUID = 0L;
    private static Class fieldTypeClassRef = e.class;
    public ApiErrorCode code;
    public String message;
    @SerializedName(value = "log_id")
    public String logID;
    public DoneTaskData data;
  
    public DoneTaskResponse() {
    }
  
}
