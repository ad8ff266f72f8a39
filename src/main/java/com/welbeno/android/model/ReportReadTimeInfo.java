/*
 * One entry of a read-time report: the time of reporting as a long and the reading duration as an
 * int.
 */
package com.welbeno.android.model;

import com.bytedance.rpc.serialize.e;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ReportReadTimeInfo implements Serializable {

    private static final long serialVersionUID = 0L;
    private static Class fieldTypeClassRef = e.class;
    /**
     * 上报时间
     */
    @SerializedName(value = "report_time_stamp")
    public long reportTimeStamp;
    /**
     * 阅读时长
     */
    @SerializedName(value = "read_time")
    public int readTime;

}
