/*
 * Gson-mapped reply body. status and errNo default to -1, so a key absent from the JSON is not
 * read as 0; the string fields stay null.
 */
package com.bytedance.bdlocation.traceroute.response;

import com.google.gson.annotations.SerializedName;

public class TraceResponse {
    @SerializedName(value = "status")
    public int status = -1;
    @SerializedName(value = "err_no")
    public int errNo = -1;
    @SerializedName(value = "err_tip")
    public String errTip;
    @SerializedName(value = "err_msg")
    public String errMsg;
    @SerializedName(value = "message")
    public String message;
}
