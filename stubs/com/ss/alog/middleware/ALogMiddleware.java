// Stand-in for the logging middleware (ALog): log lines go to the installed delegate.
package com.ss.alog.middleware;

public class ALogMiddleware {
    private static Delegate delegate;

    public static void setDelegate(Delegate logDelegate) {
        delegate = logDelegate;
    }

    public static void log(int priority, String tag, String message) {
        Delegate d = delegate;
        if (d != null) {
            d.log(priority, tag, message);
        }
    }

    public interface Delegate {
        void log(int priority, String tag, String message);
    }
}
