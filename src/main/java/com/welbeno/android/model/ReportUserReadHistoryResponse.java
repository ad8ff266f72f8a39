/*
 * Response to the reading-history report. It carries only an error code, a message and a log id,
 * with no data payload.
 */
package com.welbeno.android.model;

import com.bytedance.rpc.serialize.e;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ReportUserReadHistoryResponse implements Serializable {

    private static final long serialVersionUID = 0L;
    private static Class fieldTypeClassRef = e.class;
    public ApiErrorCode code;
    public String message;
    @SerializedName(value = "log_id")
    public String logID;

}
