/*
 * Content of the task page: available and received amounts as ints, plus the list of TaskGroup
 * items, each group carrying its own TaskData list.
 */
package com.welbeno.android.model;

import com.bytedance.rpc.serialize.e;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class TaskPageData implements Serializable {

    @SerializedName(value = "available_amount")
    public int availableAmount;

    @SerializedName(value = "received_amount")
    public int receivedAmount;

    @SerializedName(value = "task_groups")
    public List<TaskGroup> taskGroups;
    private static final long serialVersionUID = 0;
    private static Class fieldTypeClassRef = e.class;
}
