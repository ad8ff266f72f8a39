/*
 * TraceLogger that writes to Android logcat. The enabled flag starts false and gates only info and
 * debug output.
 */
package com.bytedance.bdlocation.traceroute.logging;

import android.util.Log;

/**
 * Logcat logger of default implementation
 */
public class LogcatLogger implements TraceLogger {
    private boolean enabled;

    @Override
    public void info(String tag, String message, Throwable throwable) {
        if (enabled) {
            Log.i(tag, message, throwable);
        }
    }

    @Override
    public void debug(String tag, String message, Throwable throwable) {
        if (enabled) {
            Log.d(tag, message, throwable);
        }
    }

    @Override
    public void error(String tag, String message, Throwable throwable) {
        // Error output ignores the enabled flag, so errors still reach logcat even after
        // TraceLog.setEnabled(false).
        Log.e(tag, message, throwable);
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
