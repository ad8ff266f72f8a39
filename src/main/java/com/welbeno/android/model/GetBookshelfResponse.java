/*
 * Reply envelope for the bookshelf call, with its BookshelfBookData payload under data, an
 * ApiErrorCode and message, and the log ID under log_id.
 */
package com.welbeno.android.model;

import com.bytedance.rpc.serialize.e;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class GetBookshelfResponse implements Serializable {

    private static final long serialVersionUID = 0L;
    private static Class fieldTypeClassRef = e.class;

    public ApiErrorCode code;
    public String message;
    public BookshelfBookData data;

    @SerializedName(value = "log_id")
    public String logID;
}
