/*
 * Reply envelope for hot comments. Its data is an ItemComment, the same payload type that
 * GetItemCommentListResponse returns.
 */
package com.welbeno.android.model;

import com.bytedance.rpc.serialize.e;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class GetHotCommentListResponse implements Serializable {

    private static final long serialVersionUID = 0L;
    private static Class fieldTypeClassRef = e.class;

    public ApiErrorCode code;
    public String message;
    public ItemComment data;

    @SerializedName(value = "log_id")
    public String logID;
}
