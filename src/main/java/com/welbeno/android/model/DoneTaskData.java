/*
 * Holds the done_task_info string returned for a completed task, mapped into doneTaskInfo and null
 * when the key is absent.
 */
package com.welbeno.android.model;

import com.bytedance.rpc.serialize.e;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class DoneTaskData implements Serializable {
    private static final long serialVersionUID = 0L;
    private static Class fieldTypeClassRef = e.class;
    @SerializedName(value = "done_task_info")
    public String doneTaskInfo;
  
    public DoneTaskData() {
    }
  
}
