/*
 * Request marking a task done, keyed by the int task_id; headers maps each name to a list of
 * values and, lacking @SerializedName, uses the JSON key headers.
 */
package com.welbeno.android.model;

import com.bytedance.rpc.serialize.e;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public class DoneTaskRequest implements Serializable {
    private static final long serialVersionUID = 0L;
    private static Class fieldTypeClassRef = e.class;
    public Map<String, List<String>> headers;
    @SerializedName(value = "task_id")
    public int taskId;
    @SerializedName(value = "ComicCommonParam")
    public ComicCommonParam comicCommonParam;
  
    public DoneTaskRequest() {
    }
  
}
