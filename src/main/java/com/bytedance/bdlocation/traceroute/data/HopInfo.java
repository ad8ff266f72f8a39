/*
 * Holds one hop's number together with the list of HopData entries recorded for it; the list is
 * stored and returned as the same reference.
 */
package com.bytedance.bdlocation.traceroute.data;

import java.util.List;

public class HopInfo {
    private int hop;
    private List<HopData> hopData;

    public void setHop(int hop) {
        this.hop = hop;
    }

    public int getHop() {
        return hop;
    }

    public void setHopData(List<HopData> hopData) {
        this.hopData = hopData;
    }

    public List<HopData> getHopData() {
        return hopData;
    }
}
