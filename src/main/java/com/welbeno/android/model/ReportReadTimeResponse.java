/*
 * Response to a read-time report: an error code, a message, a log id and a ReportReadTimeData
 * payload that holds per-entry statuses.
 */
package com.welbeno.android.model;

import com.bytedance.rpc.serialize.e;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ReportReadTimeResponse implements Serializable {

    private static final long serialVersionUID = 0L;
    private static Class fieldTypeClassRef = e.class;
    public ApiErrorCode code;
    public String message;
    @SerializedName(value = "log_id")
    public String logID;
    /**
     * Mapped by the key data, and null when the JSON omits it.
     */
    public ReportReadTimeData data;

}
