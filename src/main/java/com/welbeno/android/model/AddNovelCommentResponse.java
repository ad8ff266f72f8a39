/*
 * Returns the new comment as a PostComment in data, alongside code, message and log_id.
 */
package com.welbeno.android.model;

import com.bytedance.rpc.serialize.e;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class AddNovelCommentResponse implements Serializable {
    private static final long serialVersionUID = 0L;
    private static Class fieldTypeClassRef = e.class;

    public ApiErrorCode code;

    public PostComment data;

    public String message;

    @SerializedName("log_id")
    public String logID;

}
