// Stand-in for the performance-monitoring SDK's exception reporter: reportException writes the
// exception to the log (there is no monitoring server here).
package com.bytedance.services.apm.api;

import android.util.Log;

public class ExceptionReporter {
    public static void reportException(Throwable throwable, String message) {
        Log.w("ExceptionReporter", message, throwable);
    }
}
