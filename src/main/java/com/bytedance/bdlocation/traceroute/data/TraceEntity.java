/*
 * Top-level container for a list of TracerouteInfo records; the setter stores the list by
 * reference and the getter returns it unchanged.
 */
package com.bytedance.bdlocation.traceroute.data;

import java.util.List;

public class TraceEntity {
    private List<TracerouteInfo> tracerouteInfo;

    public void setTracerouteInfo(List<TracerouteInfo> tracerouteInfo) {
        this.tracerouteInfo = tracerouteInfo;
    }

    public List<TracerouteInfo> getTracerouteInfo() {
        return tracerouteInfo;
    }
}
