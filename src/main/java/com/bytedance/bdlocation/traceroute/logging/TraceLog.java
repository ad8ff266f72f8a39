/*
 * Static facade that forwards each info, debug and error call to every registered TraceLogger, at
 * most one logger per concrete class. A LogcatLogger is registered at class load. Its enabled flag
 * is copied from TraceSettings.isLenient() at that moment, so later changes to lenient do not
 * reach it. setEnabled changes only this default logger. The shorter overloads default the tag to
 * "TraceRouter" and the throwable to null.
 */
package com.bytedance.bdlocation.traceroute.logging;

import com.bytedance.bdlocation.traceroute.TraceSettings;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Trace 日志
 */

public class TraceLog {

    private final static LogcatLogger defaultLogger = new LogcatLogger();
    /**
     * ConcurrentHashMap allows addLogger to run while another thread is looping over the loggers.
     * Its iteration order does not follow the order in which loggers were added.
     */
    private static final Map<Class<?>, TraceLogger> loggers = new ConcurrentHashMap<>();

    static {
        defaultLogger.setEnabled(TraceSettings.isLenient());
        addLogger(defaultLogger);
    }

    public static void setEnabled(boolean enabled) {
        defaultLogger.setEnabled(enabled);
    }

    public static void addLogger(TraceLogger logger) {
        if (logger == null) {
            return;
        }
        // A later logger of an already registered class is ignored rather than replacing the
        // first. For example, adding another LogcatLogger has no effect, because the default one
        // already holds that key.
        if (!loggers.containsKey(logger.getClass())) {
            loggers.put(logger.getClass(), logger);
        }
    }

    public static void info(String message) {
        info("TraceRouter", message);
    }

    public static void info(String tag, String message) {
        info(tag, message, null);
    }

    public static void info(String tag, String message, Throwable throwable) {
        for (Map.Entry<Class<?>, TraceLogger> entry : loggers.entrySet()) {
            entry.getValue().info(tag, message, throwable);
        }
    }

    public static void debug(String message) {
        debug("TraceRouter", message);
    }

    public static void debug(String tag, String message) {
        debug(tag, message, null);
    }

    public static void debug(String tag, String message, Throwable throwable) {
        for (Map.Entry<Class<?>, TraceLogger> entry : loggers.entrySet()) {
            entry.getValue().debug(tag, message, throwable);
        }
    }

    public static void error(String message) {
        error("TraceRouter", message);
    }

    public static void error(String tag, String message) {
        error(tag, message, null);
    }

    public static void error(String tag, String message, Throwable throwable) {
        for (Map.Entry<Class<?>, TraceLogger> entry : loggers.entrySet()) {
            entry.getValue().error(tag, message, throwable);
        }
    }
}
