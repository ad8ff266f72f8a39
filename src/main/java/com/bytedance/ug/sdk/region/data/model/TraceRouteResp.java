/*
 * Gson model whose traceRoute field receives a response's raw "traceroute" JSON object, left
 * unparsed.
 */
package com.bytedance.ug.sdk.region.data.model;

import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;

public class TraceRouteResp {

    @SerializedName(value = "traceroute")
    public JsonObject traceRoute;

    @Override
    public String toString() {
        return "GnssSettingResp{" + "TraceRouterConfig=" + traceRoute + '}';
    }
}
