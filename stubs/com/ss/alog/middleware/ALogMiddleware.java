// Stand-in for the logging middleware (ALog): the app installs its delegate; no SDK here logs
// through it, so it is not kept.
package com.ss.alog.middleware;

public class ALogMiddleware {
    public static void setDelegate(Delegate logDelegate) {
    }

    public interface Delegate {
        void log(int priority, String tag, String message);
    }
}
