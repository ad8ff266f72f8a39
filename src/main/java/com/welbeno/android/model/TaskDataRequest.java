/*
 * Asks for one task by its integer task_id together with the shared ComicCommonParam; an id that
 * is never set goes out as 0.
 */
package com.welbeno.android.model;

import com.bytedance.rpc.serialize.e;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class TaskDataRequest implements Serializable {
    @SerializedName(value = "ComicCommonParam")
    public ComicCommonParam comicCommonParam;

    @SerializedName(value = "task_id")
    public int taskId;
    private static final long serialVersionUID = 0;
    private static Class fieldTypeClassRef = e.class;
}
