/*
 * Gson-mapped model of one deployment entry, pairing a list of group names with a list of target
 * channels, serialized as "group_name" and "target_channels".
 */
package com.bytedance.geckox.policy.v4.model;

import com.bytedance.geckox.model.CheckRequestBodyModel;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class V4DeploymentModel {


    /**
     * Each group carries a name and a "from" value; only the name has a getter or constructor.
     */
    public static class GroupName {
        @SerializedName("from")
        private String from;
        @SerializedName("name")
        private String name;

        public GroupName() {
        }

        public GroupName(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }
    }

    @SerializedName("group_name")
    private List<GroupName> groupName;
    @SerializedName("target_channels")
    private List<CheckRequestBodyModel.TargetChannel> targetChannels;

    /**
     * The no-argument constructor starts both lists empty, while the two-argument one keeps
     * whatever lists it is given, null included.
     */
    public V4DeploymentModel() {
        this.groupName = new ArrayList<>();
        this.targetChannels = new ArrayList<>();
    }

    public V4DeploymentModel(List<GroupName> groupName, List<CheckRequestBodyModel.TargetChannel> targetChannels) {
        this.groupName = groupName;
        this.targetChannels = targetChannels;
    }

    public List<GroupName> getGroupName() {
        return groupName;
    }

    public List<CheckRequestBodyModel.TargetChannel> getTargetChannels() {
        return targetChannels;
    }

    /**
     * Replaces the whole target-channel list; group names have no setter after construction.
     */
    public void setTargetChannels(List<CheckRequestBodyModel.TargetChannel> targetChannels) {
        this.targetChannels = targetChannels;
    }
}
