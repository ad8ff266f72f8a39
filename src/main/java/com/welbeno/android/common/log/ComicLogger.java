/*
 * Formats printf-style log messages and hands each one, with a level and a tag, to a_2.a. Each
 * level has a tagged overload and one that falls back to the class's simple name as the tag, and
 * both run format before log. format never throws: on bad input it returns the argument array as
 * text or the raw pattern.
 */
package com.welbeno.android.common.log;

import android.text.TextUtils;
import android.util.Log;

import com.ss.android.agilelogger.a_2;
import com.ss.android.agilelogger.b.b;

import java.util.Arrays;

public class ComicLogger {

    private static final String TAG = ComicLogger.class.getSimpleName();

    public static void verbose(String tag, String format, Object... args) {
        log(Log.DEBUG, tag, format(format, args));
    }

    public static void verbose(String format, Object... args) {
        verbose(TAG, format, args);
    }

    public static void error(String tag, String format, Object... args) {
        log(Log.ERROR, tag, format(format, args));
    }

    public static void error(String format, Object... args) {
        error(TAG, format, args);
    }

    public static void info(String tag, String format, Object... args) {
        log(Log.INFO, tag, format(format, args));
    }

    public static void info(String format, Object... args) {
        info(TAG, format, args);
    }

    public static void warn(String tag, String format, Object... args) {
        log(Log.WARN, tag, format(format, args));
    }

    public static void warn(String format, Object... args) {
        warn(TAG, format, args);
    }

    /**
     * An empty or null tag becomes TAG and an empty or null message becomes "empty msg", so a_2.a
     * always receives non-empty strings from here.
     */
    public static void log(int level, String tag, String msg) {
        if (TextUtils.isEmpty(tag)) {
            tag = TAG;
        }

        if (TextUtils.isEmpty(msg)) {
            msg = "empty msg";
        }

        a_2.a(level, tag, msg, b.a_2.MSG);
    }

    /**
     * With no pattern it returns the arguments as text, e.g. "[1, a]" for 1 and "a". With no
     * arguments the pattern is returned unformatted, so a literal "%" in it survives.
     */
    public static String format(String format, Object... args) {
        if (TextUtils.isEmpty(format)) {
            return Arrays.toString(args);
        }

        if (args == null || args.length == 0) {
            return format;
        }

        try {
            return String.format(format, args);
        } catch (Exception e) {
            // A pattern that does not fit its arguments, such as "%d" with a string, is logged at
            // ERROR and the raw pattern is returned. log is called directly here, not through
            // error, so this cannot re-enter format.
            log(Log.ERROR, TAG, "log format = " + format + " error = " + Log.getStackTraceString(e));
        }

        return format;
    }
}
