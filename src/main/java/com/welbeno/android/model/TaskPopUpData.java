/*
 * Pop-up payload made of a single TaskGroup under key task_group, the same group shape the task
 * page lists.
 */
package com.welbeno.android.model;

import com.bytedance.rpc.serialize.e;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class TaskPopUpData implements Serializable {

    @SerializedName(value = "task_group")
    public TaskGroup taskGroup;
    private static final long serialVersionUID = 0;
    private static Class fieldTypeClassRef = e.class;
}
