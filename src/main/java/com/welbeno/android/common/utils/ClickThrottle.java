/*
 * Reports whether a click comes too soon after the last accepted one, measured on the elapsed-time
 * clock; each instance keeps its own last time.
 */
package com.welbeno.android.common.utils;

import android.os.SystemClock;

public class ClickThrottle {

    private long currentTime = 0L;

    public boolean isThrottled(long thresholdMillis) {
        final long newTime = SystemClock.elapsedRealtime();
        // The test is strictly greater: with a threshold of 800, a gap of exactly 800 is
        // throttled.
        if (newTime - currentTime > thresholdMillis) {
            currentTime = newTime;
            return false;
        } else {
            if (newTime - currentTime < 0) {
                currentTime = 0;
            }
            return true;
        }
    }


    public boolean isThrottled() {
        return isThrottled(800);
    }
}
