/*
 * Describes one task for display and reward tracking, with name, key, description, icon and link,
 * category and type, and a completion flag. It also carries the reward status, a Reward and
 * optional extra info. desc, reward, sort and tips have no SerializedName, so their JSON keys are
 * their field names.
 */
package com.welbeno.android.model;

import com.bytedance.rpc.serialize.e;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class TaskData implements Serializable {
    public String desc;

    @SerializedName(value = "icon_url")
    public String iconURL;

    @SerializedName(value = "is_completed")
    public boolean isCompleted;
    public Reward reward;
    /**
     * Ordering value; a task whose JSON lacks it reads as 0.
     */
    public int sort;

    @SerializedName(value = "task_category")
    public TaskCategory taskCategory;

    @SerializedName(value = "task_extra_info")
    public TaskExtraInfo taskExtraInfo;

    @SerializedName(value = "task_id")
    public int taskId;

    @SerializedName(value = "task_key")
    public String taskKey;

    @SerializedName(value = "task_name")
    public String taskName;

    @SerializedName(value = "task_reward_status")
    public TaskRewardStatus taskRewardStatus;

    @SerializedName(value = "task_type")
    public TaskType taskType;

    @SerializedName(value = "task_url")
    public String taskURL;

    @SerializedName(value = "task_url_desc")
    public String taskURLDesc;
    public String tips;
    private static final long serialVersionUID = 0;
    private static Class fieldTypeClassRef = e.class;
}
