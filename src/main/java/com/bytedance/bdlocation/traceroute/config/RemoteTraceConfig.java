/*
 * Gson-mapped trace configuration. Any key missing from the JSON keeps its field default: firstTtl
 * 64, queryCount 3, enable false, domains null, and 0 for percentage and interval.
 */
package com.bytedance.bdlocation.traceroute.config;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class RemoteTraceConfig {
    @SerializedName(value = "enable")
    public boolean enable;
    @SerializedName(value = "domains")
    public ArrayList<String> domains;
    @SerializedName(value = "first_ttl")
    public int firstTtl = 64;
    @SerializedName(value = "query_count")
    public int queryCount = 3;
    @SerializedName(value = "percentage")
    public double percentage;
    @SerializedName(value = "interval")
    public int interval;


}
