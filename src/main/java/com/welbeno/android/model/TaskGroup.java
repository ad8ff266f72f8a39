/*
 * Groups tasks under a title with explanatory, reward and time-limit text, a sort value, and the
 * TaskData list under key task_datas. title and sort have no SerializedName, so their JSON keys
 * match the field names.
 */
package com.welbeno.android.model;

import com.bytedance.rpc.serialize.e;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class TaskGroup implements Serializable {

    @SerializedName(value = "explain_info")
    public String explainInfo;

    @SerializedName(value = "reward_info")
    public String rewardInfo;
    public int sort;

    @SerializedName(value = "task_datas")
    public List<TaskData> taskDatas;

    @SerializedName(value = "time_limit_info")
    public String timeLimitInfo;
    public String title;
    private static final long serialVersionUID = 0;
    private static Class fieldTypeClassRef = e.class;
}
