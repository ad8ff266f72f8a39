// Stand-in for the crash SDK's process utility: is this the app's main process.
package com.bytedance.crash.util;

import android.app.Application;
import android.content.Context;

public class b {
    public static boolean b(Context context) {
        return context.getPackageName().equals(Application.getProcessName());
    }
}
