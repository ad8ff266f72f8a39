/*
 * Static logging front end that formats messages and forwards them to a LogPrinter at one of four
 * levels. Each public method fixes a tag and a level and funnels into printLog. printLog drops the
 * call when no printer is set or the level is below the printer's threshold. Otherwise it formats
 * the message and picks the printer method matching the level.
 */
package com.belnevio.comic.lib.log;

import android.text.TextUtils;
import android.util.Log;

public class ComicLog {
    /**
     * While this is null, every log call returns without formatting anything.
     */
    private static LogPrinter printer;

    private static void printLog(int level, final String tag, final String format, Object... args) {
        if (printer == null) {
            return;
        }
        // Levels are android.util.Log constants, which rise from DEBUG to ERROR. A printer
        // returning Log.WARN therefore lets only warn and error calls through.
        if (level >= printer.getLevel()) {
            String message = format(format, args);
            switch (level) {
                case Log.DEBUG:
                    printer.debug(tag, message);
                    break;
                case Log.INFO:
                    printer.info(tag, message);
                    break;
                case Log.WARN:
                    printer.warn(tag, message);
                    break;
                case Log.ERROR:
                    printer.error(tag, message);
                    break;
            }
        }
    }

    public static void debugTagged(String tag, String format, Object... args) {
        printLog(Log.DEBUG, tag, format, args);
    }

    public static void infoTagged(String tag, String format, Object... args) {
        printLog(Log.INFO, tag, format, args);
    }

    public static void warnTagged(String tag, String format, Object... args) {
        printLog(Log.WARN, tag, format, args);
    }

    public static void errorTagged(String tag, String format, Object... args) {
        printLog(Log.ERROR, tag, format, args);
    }

    public static void debug(String format, Object... args) {
        debugTagged("ComicLog", format, args);
    }

    public static void info(String format, Object... args) {
        infoTagged("ComicLog", format, args);
    }

    public static void logResponseTime(String format, Object... args) {
        infoTagged("ComicLog-漫画响应时长", format, args);
    }

    public static void warn(String format, Object... args) {
        warnTagged("ComicLog", format, args);
    }

    public static void error(String format, Object... args) {
        errorTagged("ComicLog", format, args);
    }

    private static String format(final String format, Object... args) {
        // A null or empty format joins the arguments with no separator; for example a format of ""
        // with arguments "a" and 1 gives "a1".
        if (TextUtils.isEmpty(format)) {
            return concat(args);
        }

        // A mismatched pattern, such as %d with a String argument, throws. The error goes straight
        // to Log.e, bypassing the printer, and the unformatted pattern is returned as the message.
        try {
            return String.format(format, args);
        } catch (Exception e) {
            Log.e("ComicLog", "log format = " + format + "\n格式化失败 -> error = " + Log.getStackTraceString(e));
            return format;
        }
    }

    private static String concat(Object... msg) {
        // A null or empty argument array gives an empty message.
        if (msg == null || msg.length == 0) {
            return "";
        }
        StringBuilder stringBuilder = new StringBuilder();
        for (Object m : msg) {
            stringBuilder.append(m);
        }
        return stringBuilder.toString();
    }
}
