// Stand-in for the logging middleware (ALog): keeps the delegate the app installs (no SDK here logs
// through it).
package com.ss.alog.middleware;

public class ALogMiddleware {
    private static Delegate delegate;

    public static void setDelegate(Delegate logDelegate) {
        delegate = logDelegate;
    }

    public interface Delegate {
        void log(int priority, String tag, String message);
    }
}
