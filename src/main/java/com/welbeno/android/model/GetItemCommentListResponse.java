/*
 * Reply envelope for the item comment list, with an ItemComment payload under data plus the
 * ApiErrorCode, message and log_id.
 */
package com.welbeno.android.model;

import com.bytedance.rpc.serialize.e;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class GetItemCommentListResponse implements Serializable {

    private static final long serialVersionUID = 0L;
    private static Class fieldTypeClassRef = e.class;

    public ApiErrorCode code;
    public String message;
    public ItemComment data;

    @SerializedName(value = "log_id")
    public String logID;
}
