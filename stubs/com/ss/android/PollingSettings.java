// Stand-in for the account SDK's polling settings (no account server polls here: the interval is
// not kept).
package com.ss.android;

public class PollingSettings {
    public void setInterval(long interval) {
    }
}
