// Stand-in for the push SDK's process utility: the name of the current process.
package com.ss.android.message.a;

import android.app.Application;
import android.content.Context;

public class b {
    public static String c(Context context) {
        return Application.getProcessName();
    }
}
