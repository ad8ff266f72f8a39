package com.welbeno.android.common;

import android.app.Activity;
import android.view.View;

/**
 * Sets or clears bits of the activity window's system UI visibility, leaving the other bits as
 * they are.
 */
public class SystemUiFlagHelper {

    public static void addSystemUiFlags(Activity activity, int flags) {
        if (activity == null || activity.getWindow() == null) {
            return;
        }
        View decorView = activity.getWindow().getDecorView();
        decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() | flags);
    }

    public static void clearSystemUiFlags(Activity activity, int flags) {
        if (activity == null || activity.getWindow() == null) {
            return;
        }
        View decorView = activity.getWindow().getDecorView();
        decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() & ~flags);
    }
}
