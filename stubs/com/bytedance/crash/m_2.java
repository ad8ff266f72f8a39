// Stand-in for the crash SDK (uploads crash reports to the vendor's server): keeps the registered
// provider and callbacks; crashes stay with the platform's own handler.
package com.bytedance.crash;

import android.content.Context;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class m_2 {
    private static g_2 commonParams;
    private static final List<h_2> CALLBACKS = new CopyOnWriteArrayList<>();
    private static final List<e> CUSTOM_DATA = new CopyOnWriteArrayList<>();

    public static void a(Context context, g_2 params, boolean java, boolean nativeCrash, boolean anr) {
        commonParams = params;
    }

    public static void a(h_2 callback, d_2 crashType) {
        CALLBACKS.add(callback);
    }

    public static void a(e customData, d_2 crashType) {
        CUSTOM_DATA.add(customData);
    }
}
