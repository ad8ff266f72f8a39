package com.welbeno.android.common.log;

/**
 * App-wide log calls without a tag of their own; they go to ComicLogger under the tag "AppLogger".
 */
public class AppLogger {

    private static final String TAG = "AppLogger";

    public static void error(String format, Object[] args) {
        ComicLogger.error(TAG, format, args);
    }
}
