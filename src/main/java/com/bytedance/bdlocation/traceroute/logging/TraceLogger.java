/*
 * Sink for tagged log messages at three levels; TraceLog forwards each call to every registered
 * implementation.
 */
package com.bytedance.bdlocation.traceroute.logging;

/**
 * Trace logger interface
 *
 */
public interface TraceLogger {
    void info(String tag, String message, Throwable throwable);

    void debug(String tag, String message, Throwable throwable);

    void error(String tag, String message, Throwable throwable);
}
