/*
 * Keeps process-wide static trace settings: a report host string and flags for lenient host
 * checks, reporting, verbose output and tracing. setHost reads the lenient flag, so
 * setLenient(true) must be called first for a host without "https" to be accepted. TraceLog copies
 * isLenient() into its default logger only once, when TraceLog is loaded.
 */
package com.bytedance.bdlocation.traceroute;

import android.text.TextUtils;

import com.bytedance.common.utility.Logger;

/**
 * TraceRoute settings
 */

public class TraceSettings {
    private static String host = "";
    private static boolean lenient;
    private static boolean reportEnabled = true;
    private static boolean verbose;
    private static boolean tracing;

    /**
     * 获取上报域名
     *
     * @return 上报域名
     */

    public static String getHost() {
        return host;
    }


    /**
     * 设置上报域名
     *
     * @param host 上报域名
     */
    public static void setHost(String host) {
        // The check is a substring test. A non-empty host without "https" anywhere in it throws
        // IllegalArgumentException unless lenient mode is on; in lenient mode it is logged and
        // still stored. A null or empty host is stored without any check.
        if (!TextUtils.isEmpty(host) && !host.contains("https")) {
            if (!isLenient()) {
                throw new IllegalArgumentException("need fix host is https");
            }
            Logger.e("host is not https");
        }
        TraceSettings.host = host;
    }

    /**
     * 设置宽松检查模式开关
     *
     * @param lenient 宽松检查模式开关
     */
    public static void setLenient(boolean lenient) {
        TraceSettings.lenient = lenient;
    }

    /**
     * 宽松模式下，非https的host只打印日志，不抛出异常
     *
     * @return 是否开启宽松检查
     */
    public static boolean isLenient() {
        return lenient;
    }

    public static void setReportEnabled(boolean reportEnabled) {
        TraceSettings.reportEnabled = reportEnabled;
    }

    public static boolean isReportEnabled() {
        return reportEnabled;
    }

    public static void setVerbose(boolean verbose) {
        TraceSettings.verbose = verbose;
    }

    public static boolean isVerbose() {
        return verbose;
    }

    public static void setTracing(boolean tracing) {
        TraceSettings.tracing = tracing;
    }

    public static boolean isTracing() {
        return tracing;
    }
}
