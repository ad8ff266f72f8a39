/*
 * Optional extras attached to a task: a reading-progress record and a recommended book list, each
 * left null when its key is missing from the JSON.
 */
package com.welbeno.android.model;

import com.bytedance.rpc.serialize.e;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class TaskExtraInfo implements Serializable {
    @SerializedName(value = "task_read_book_record")
    public TaskReadBookRecord taskReadBookRecord;

    @SerializedName(value = "task_recommend_book_list")
    public TaskRecommendBookList taskRecommendBookList;
    private static final long serialVersionUID = 0;
    private static Class fieldTypeClassRef = e.class;
}
