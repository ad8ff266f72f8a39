/*
 * Payload of the read-time report reply: a map from a string key to the ReportReadTimeStatus
 * returned for that entry.
 */
package com.welbeno.android.model;

import com.bytedance.rpc.serialize.e;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Map;

public class ReportReadTimeData implements Serializable {

    private static final long serialVersionUID = 0L;
    private static Class fieldTypeClassRef = e.class;
    @SerializedName(value = "book_report_status")
    public Map<String, ReportReadTimeStatus> bookReportStatus;

}
