/*
 * Requests the task page with the shared ComicCommonParam and an open_fast_mode flag that is sent
 * as false unless it is set.
 */
package com.welbeno.android.model;

import com.bytedance.rpc.serialize.e;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class TaskPageRequest implements Serializable {
    @SerializedName(value = "ComicCommonParam")
    public ComicCommonParam comicCommonParam;

    @SerializedName(value = "open_fast_mode")
    public boolean openFastMode;
    private static final long serialVersionUID = 0;
    private static Class fieldTypeClassRef = e.class;
}
