/*
 * Response envelope wrapping a GetSearchPageResData, the same payload type
 * GetSearchResultPageResponse uses, with an ApiErrorCode, a message and "log_id".
 */
package com.welbeno.android.model;

import com.bytedance.rpc.serialize.e;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class GetSearchPageResponse implements Serializable {
    private static final long serialVersionUID = 0;
    private static Class fieldTypeClassRef = e.class;

    public ApiErrorCode code;
    public GetSearchPageResData data;
    @SerializedName(value = "log_id")
    public String logID;
    public String message;
}
