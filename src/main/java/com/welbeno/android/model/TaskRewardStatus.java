/*
 * Reward states of a task, coded 1 for Undone, 2 for Available and 3 for Received, and used by
 * TaskData.taskRewardStatus.
 */
package com.welbeno.android.model;

import com.google.gson.annotations.SerializedName;

public enum TaskRewardStatus {
    @SerializedName(value = "1")
    Undone(1),
    @SerializedName(value = "2")
    Available(2),
    @SerializedName(value = "3")
    Received(3);

    private final int value;

    private TaskRewardStatus(int value) {
        this.value = value;
    }

    public int getValue() {
        return this.value;
    }

    /**
     * Returns null for 0 and for codes above 3, so a zero default never maps to Undone.
     */
    public static TaskRewardStatus findByValue(int value) {
        switch(value) {
            case 1:
                return Undone;
            case 2:
                return Available;
            case 3:
                return Received;
            default:
                return null;
        }
    }
}
