// Stand-in for the account SDK's polling settings.
package com.ss.android;

public class PollingSettings {
    private long interval;

    public void setInterval(long interval) {
        this.interval = interval;
    }
}
