/*
 * Sink for ComicLog output. getLevel sets the lowest android.util.Log level that gets printed.
 */
package com.belnevio.comic.lib.log;

public interface LogPrinter {
    int getLevel();

    void debug(String tag, String message);

    void info(String tag, String message);

    void warn(String tag, String message);

    void error(String tag, String message);
}
