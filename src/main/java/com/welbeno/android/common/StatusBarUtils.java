/*
 * Sets an activity's status bar appearance: transparency and layout flags, dark icons through the
 * standard light-status-bar flag plus vendor-specific reflection, and the bar color.
 * setupStatusBar is the common path. It picks a color, calls setDarkStatusBar, which acts only on
 * API 23 and above, and then calls setStatusBarColor. applyStatusBarPadding adjusts the root
 * view's padding before running setupStatusBar. Visibility flags are added and removed through
 * SystemUiFlagHelper. The vendor helpers swallow every failure and report it as false.
 */
package com.welbeno.android.common;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.bytedance.common.utility.n;
import com.ss.android.common.util.i;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class StatusBarUtils {

    /**
     * On API 21 and above, lets the window draw its own bar background, removes the
     * translucent-status flag, makes the color transparent, and ORs the layout flags into the
     * existing visibility so bits that were already set survive.
     */
    private static void setImmersiveFlags(final Activity activity) {
        if (activity == null) {
            return;
        }
        Window window = activity.getWindow();
        if (window != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                window.setStatusBarColor(Color.TRANSPARENT);
                View view = window.getDecorView();
                int uiFlags = getSystemUiFlags()
                        | view.getSystemUiVisibility();
                view.setSystemUiVisibility(uiFlags);
            }
        }
    }

    /**
     * Returns stable plus fullscreen layout on API 21 and above, only stable layout on API 16 to
     * 20, and 0 below that.
     */
    private static int getSystemUiFlags() {
        if (isAboveLollipop()) {
            return View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            return View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        }
        return 0;
    }

    /**
     * Full immersive setup on API 21 and above; only LAYOUT_STABLE on API 16 to 20; nothing on
     * older versions.
     */
    public static void setTransparentStatusBar(final Activity activity) {
        if (activity == null) {
            return;
        }
        if (isAboveLollipop()) {
            setImmersiveFlags(activity);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            SystemUiFlagHelper.addSystemUiFlags(activity, View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        }
    }

    public static boolean isAboveLollipop() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }

    public static void setDarkStatusBar(Activity activity) {
        // Requires API 23 or above. LIGHT_STATUS_BAR makes the icons dark, and LAYOUT_FULLSCREEN
        // is added with it. The MIUI and Meizu helpers then apply their own flags, and each
        // returns false when its check fails.
        if (Build.VERSION.SDK_INT >= 23 && activity != null) {
            View view = activity.getWindow().getDecorView();
            if (view != null) {
                SystemUiFlagHelper.addSystemUiFlags(activity, View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR |
                        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
                setMiuiDarkIcon(activity, true);
                setMeizuDarkIcon(activity, true);
            }
        }
    }

    /**
     * Replaces all four paddings. On API 21 and above the top padding becomes n.e(activity) and
     * the other sides become 0; below that, all padding is zeroed.
     */
    public static void applyStatusBarPadding(Activity activity, View rootView) {
        if (rootView == null || activity == null) {
            return;
        }
        if (isAboveLollipop()) {
            int statusBarHeight = n.e(activity);
            rootView.setPadding(0, statusBarHeight, 0, 0);
        } else {
            rootView.setPadding(0, 0, 0, 0);
        }
        setupStatusBar(activity);
    }

    public static void setupStatusBar(Activity activity) {
        if (activity != null && Build.VERSION.SDK_INT >= 21) {
            int statusBarColor = 0;
            // Below API 23 the icons cannot be darkened, so a gray bar is used:
            // blendColorWithAlpha(-1, 51) scales 255 by 0.8 and gives 0xFFCCCCCC. On API 23 and
            // above the bar is fully transparent (0).
            if (Build.VERSION.SDK_INT < 23) {
                statusBarColor = blendColorWithAlpha(-1, 51);
            }
            setDarkStatusBar(activity);
            setStatusBarColor(activity, statusBarColor);
        }
    }

    /**
     * Removes only LIGHT_STATUS_BAR; the LAYOUT_FULLSCREEN flag added by setDarkStatusBar is left
     * set.
     */
    public static void clearDarkStatusBar(Activity activity) {
        if (Build.VERSION.SDK_INT >= 23 && activity != null) {
            View view = activity.getWindow().getDecorView();
            if (view != null) {
                SystemUiFlagHelper.clearSystemUiFlags(activity, View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                setMiuiDarkIcon(activity, false);
                setMeizuDarkIcon(activity, false);
            }
        }
    }

    private static boolean setMeizuDarkIcon(Activity activity, boolean darkIcon) {
        // Gated on i.c(). It reads the flag bit from a static field (null receiver) and the
        // current meizuFlags value, then sets or clears that bit.
        if (activity == null || !i.c()) {
            return false;
        }
        try {
            WindowManager.LayoutParams layoutParams = activity.getWindow().getAttributes();
            Field darkFlagField = WindowManager.LayoutParams.class.getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON");
            Field flagField = WindowManager.LayoutParams.class.getDeclaredField("meizuFlags");
            darkFlagField.setAccessible(true);
            flagField.setAccessible(true);
            int bit = darkFlagField.getInt(null);
            int value = flagField.getInt(layoutParams);
            if (darkIcon) {
                value |= bit;
            } else {
                value &= ~bit;
            }
            flagField.setInt(layoutParams, value);
            // The modified params take effect only after they are written back to the window.
            activity.getWindow().setAttributes(layoutParams);
            return true;
        } catch (Throwable ignored) {
            return false;
        }
    }

    /**
     * Gated on i.b(). setExtraFlags receives the dark-mode bit as the mask, so only that bit
     * changes: it is set to the flag value to enable dark mode or to 0 to clear it. A null
     * activity throws inside the try block and yields false.
     */
    private static boolean setMiuiDarkIcon(Activity activity, boolean darkMode) {
        try {
            Window window = activity.getWindow();
            if (window == null || !i.b()) {
                return false;
            }
            Class<?> clazz = window.getClass();
            Class<?> layoutParamsCls = Class.forName("android.view.MiuiWindowManager$LayoutParams");
            Field field = layoutParamsCls.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE");
            int darkModeFlag = field.getInt(layoutParamsCls);
            Method extraFlagField = clazz.getMethod("setExtraFlags", int.class, int.class);
            extraFlagField.invoke(activity.getWindow(), darkMode ? darkModeFlag : 0, darkModeFlag);
            try {
                // The mirroring through the standard flags is best effort; if it fails, the method
                // still returns true because the MIUI flag was already applied.
                if (Build.VERSION.SDK_INT >= 23) {
                    if (darkMode) {
                        SystemUiFlagHelper.addSystemUiFlags(activity, View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                                View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                    } else {
                        SystemUiFlagHelper.clearSystemUiFlags(activity, View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                    }
                }
            } catch (Throwable ignored) {
            }
            return true;
        } catch (Throwable t) {
            return false;
        }
    }

    public static void setStatusBarColor(final Activity activity, final int statusBarColor) {
        if (activity != null && Build.VERSION.SDK_INT >= 21) {
            Window window = activity.getWindow();
            if (window == null) {
                return;
            }
            // Skips the window call when the color is already the requested one.
            if (window.getStatusBarColor() == statusBarColor) {
                return;
            }
            window.setStatusBarColor(statusBarColor);
        }
    }

    /**
     * Scales each RGB channel of color by (1 - alpha/255), rounding to nearest, and ignores
     * color's own alpha. The result is always opaque. Alpha 0 keeps the channels unchanged, and
     * alpha 255 gives opaque black.
     */
    public static int blendColorWithAlpha(int color, int alpha) {
        float a = 1 - alpha / 255f;
        int red = color >> 16 & 0x000000FF;
        int green = color >> 8 & 0x000000FF;
        int blue = color & 0x000000FF;
        red = (int) (red * a + 0.5);
        green = (int) (green * a + 0.5);
        blue = (int) (blue * a + 0.5);
        return 0xFF << 24 | (red << 16) | (green << 8) | blue;
    }
}
