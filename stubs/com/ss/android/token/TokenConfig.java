// Stand-in for the token SDK's configuration.
package com.ss.android.token;

import java.util.List;

public class TokenConfig {
    private long updateInterval;
    private List<String> hostList;
    private boolean enabled;

    public TokenConfig setUpdateInterval(long updateInterval) {
        this.updateInterval = updateInterval;
        return this;
    }

    public TokenConfig setHostList(List<String> hostList) {
        this.hostList = hostList;
        return this;
    }

    public TokenConfig setEnabled(boolean enabled) {
        this.enabled = enabled;
        return this;
    }
}
