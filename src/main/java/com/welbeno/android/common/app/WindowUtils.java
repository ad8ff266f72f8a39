/*
 * Static helpers that configure a window's system bars. setStatusBarStyle combines them:
 * transparent fullscreen, a black navigation bar at alpha 200, then the light-status-bar bit.
 * applyAlpha clamps the alpha and replaces the color's own alpha. setTransparentFullscreen
 * overwrites the entire system UI visibility, so anything that adds bits must run after it.
 */
package com.welbeno.android.common.app;

import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import java.text.DateFormat;
import java.util.HashMap;

public final class WindowUtils {

    private static final HashMap<String, DateFormat> dateFormatCache = new HashMap<String, DateFormat>();

    public static void setStatusBarStyle(final Window window, boolean useLightForeground) {
        if (window == null) {
            return;
        }
        setTransparentFullscreen(window);
        // Alpha 200 on black gives a navigation bar color of 0xC8000000.
        setNavigationBarColorAlpha(window, Color.BLACK, 200);
        // Set different colors for light/dark foreground for status bar
        setLightNavigationBar(window, useLightForeground);
    }

    public static void setStatusBarColorAlpha(final Window window, int color, int alpha) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(applyAlpha(color, alpha));
        }
    }

    public static void setNavigationBarColorAlpha(Window window, int color, int alpha) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            window.setNavigationBarColor(applyAlpha(color, alpha));
        }
    }

    /**
     * Touches only the LIGHT_STATUS_BAR bit of the decor view's visibility, leaving other bits
     * intact; it has no effect below API 23.
     */
    public static void setLightNavigationBar(Window window, boolean lightForeground) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View view = window.getDecorView();
            int systemUiVisibility = view.getSystemUiVisibility();
            if (lightForeground) {
                systemUiVisibility |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            } else {
                systemUiVisibility &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            }
            view.setSystemUiVisibility(systemUiVisibility);
        }
    }

    /**
     * Clamps alpha to the range 0 to 255 before rebuilding the color. For example, 300 becomes 255
     * (opaque) and -5 becomes 0.
     */
    private static int applyAlpha(int color, int alpha) {
        if (alpha < 0) {
            alpha = 0;
        } else if (alpha > 255) {
            alpha = 255;
        }
        return Color.argb(alpha, Color.red(color),
                Color.green(color), Color.blue(color));
    }

    public static void setTransparentFullscreen(final Window window) {
        if (window == null) {
            return;
        }
        int sdkInt = Build.VERSION.SDK_INT;

        // The visibility value assigned below replaces all earlier bits, which is why
        // setStatusBarStyle toggles the light-status-bar bit afterwards.
        window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        int flag = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
        // IMMERSIVE_STICKY is added only on API 19 and above.
        if (sdkInt >= Build.VERSION_CODES.KITKAT) {
            flag |= View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        }
        window.getDecorView().setSystemUiVisibility(flag);

    }

}
