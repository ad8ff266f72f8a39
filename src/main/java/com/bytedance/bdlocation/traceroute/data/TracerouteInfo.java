/*
 * Mutable record of one traceroute result. It holds the domain, a long timestamp, a network type
 * string, the cmd and execInfo strings, and a list of HopInfo entries, each holding a hop number
 * and its HopData list. Every setter stores the value as given, with no validation or copying.
 */
package com.bytedance.bdlocation.traceroute.data;

import java.util.List;

public class TracerouteInfo {

    private String domain;
    /**
     * A plain long; no unit or range is enforced here.
     */
    private long timestamp;
    private String networkType;
    private String cmd;
    private String execInfo;
    private List<HopInfo> hopInfo;

    public void setDomain(String domain) {
        this.domain = domain;
    }

    public String getDomain() {
        return domain;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setNetworkType(String networkType) {
        this.networkType = networkType;
    }

    public String getNetworkType() {
        return networkType;
    }

    public void setCmd(String cmd) {
        this.cmd = cmd;
    }

    public String getCmd() {
        return cmd;
    }

    public void setExecInfo(String execInfo) {
        this.execInfo = execInfo;
    }

    public String getExecInfo() {
        return execInfo;
    }

    public void setHopInfo(List<HopInfo> hopInfo) {
        this.hopInfo = hopInfo;
    }

    public List<HopInfo> getHopInfo() {
        return hopInfo;
    }
}
