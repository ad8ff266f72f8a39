// Stand-in for the vendor logging utility com.bytedance.common.utility.Logger: writes to
// android.util.Log.
package com.bytedance.common.utility;

import android.util.Log;

public class Logger {
    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }
}
