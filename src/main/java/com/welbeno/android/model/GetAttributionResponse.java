/*
 * Response envelope with message, code, an AttributeData payload and a log id.
 */
package com.welbeno.android.model;

import com.bytedance.rpc.serialize.e;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class GetAttributionResponse implements Serializable {
    private static final long serialVersionUID = 0L;
    private static Class fieldTypeClassRef = e.class;

    public String message;
    public ApiErrorCode code;
    public AttributeData data;
    /**
     * The only field renamed for JSON. message, code and data keep their Java names as keys.
     */
    @SerializedName(value = "log_id")
    public String logID;
}
