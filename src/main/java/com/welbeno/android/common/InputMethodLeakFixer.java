/*
 * Clears references that the process-wide InputMethodManager still holds to views of a finishing
 * activity, using reflection on hidden fields and methods. fixInputMethodLeak first confirms that
 * the activity is finishing and that its input method service is the same object as the static
 * sInstance. Below API 23 it then nulls mCurRootView when that view belongs to the activity, calls
 * windowDismissed with the decor view's window token, and, below API 23, calls
 * startGettingWindowFocus(null). It finishes by clearing the served-view fields through
 * clearFieldIfActivity, which uses getActivityFromView to match a view to its activity. A
 * reflective failure in any step is caught and logged, and steps already applied stay in place.
 */
package com.welbeno.android.common;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Build;
import android.os.IBinder;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.bytedance.common.utility.Logger;
import com.ss.android.common.util.b;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class InputMethodLeakFixer {

    /**
     * Master switch read at the start of fixInputMethodLeak; when false, the method does nothing.
     */
    private static boolean enabled = true;

    /**
     * Uses cautious mode, so each served-view field is cleared only when its view resolves to this
     * same activity.
     */
    public static void fixInputMethodLeak(Activity activity) {
        fixInputMethodLeak(activity, true);
    }

    public static void fixInputMethodLeak(Activity activity, boolean cautious) {
        if (!enabled) {
            return;
        }
        // Only finishing activities are handled; a null or still-running activity leaves the
        // manager untouched.
        if (activity != null && activity.isFinishing()) {
            try {
                Object imm = activity.getSystemService(Context.INPUT_METHOD_SERVICE);

                Field sInstanceField = InputMethodManager.class.getDeclaredField("sInstance");
                sInstanceField.setAccessible(true);
                if (imm != sInstanceField.get(null)) {
                    // only the process-wide instance is patched
                    return;
                }

                // On API 23 and above, the mCurRootView and startGettingWindowFocus steps are
                // skipped, and only windowDismissed and the served-view fields are handled.
                boolean shouldNotFix = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
                if (!shouldNotFix) {
                    Field mCurRootViewField = InputMethodManager.class.getDeclaredField("mCurRootView");
                    mCurRootViewField.setAccessible(true);
                    Object currentRootView = mCurRootViewField.get(imm);
                    // When no View is recorded as the current root, the whole fix stops here,
                    // including the windowDismissed and served-view steps further down.
                    if (!(currentRootView instanceof View)) {
                        return;
                    }
                    // leave it alone when the root view belongs to another activity
                    if (getActivityFromView((View) currentRootView) != activity) {
                        return;
                    }
                    mCurRootViewField.set(imm, null);
                }

                // The token is null when the decor view is not attached, and windowDismissed is
                // then skipped.
                IBinder windowToken = activity.getWindow().getDecorView().getWindowToken();
                if (windowToken != null) {
                    Method method2 = InputMethodManager.class.getDeclaredMethod("windowDismissed", IBinder.class);
                    method2.setAccessible(true);
                    method2.invoke(imm, windowToken);
                }

                if (!shouldNotFix) {
                    Method startGettingWindowFocusMethod = InputMethodManager.class.getDeclaredMethod("startGettingWindowFocus", View.class);
                    startGettingWindowFocusMethod.setAccessible(true);
                    // Wrapping null in an Object[] makes invoke pass one null argument instead of
                    // treating null as the varargs array.
                    startGettingWindowFocusMethod.invoke(imm, new Object[]{null});
                }

                Field mServedViewField = InputMethodManager.class.getDeclaredField("mServedView");
                mServedViewField.setAccessible(true);
                clearFieldIfActivity(mServedViewField, imm, activity, cautious);

                Field mNextServedViewField = InputMethodManager.class.getDeclaredField("mNextServedView");
                mNextServedViewField.setAccessible(true);
                clearFieldIfActivity(mNextServedViewField, imm, activity, cautious);

                // mLastSrvView is tried only when b.b() returns true, and a missing field is
                // tolerated without abandoning the log line that follows.
                if (b.b()) {
                    try {
                        Field mLastSrvViewField = InputMethodManager.class.getDeclaredField("mLastSrvView");
                        mLastSrvViewField.setAccessible(true);
                        clearFieldIfActivity(mLastSrvViewField, imm, activity, cautious);
                    } catch (NoSuchFieldException e) {
                        // ignore
                    }
                }
                Logger.d("InputMethodManagerUtil", "fix memeory leak done " + activity);
            } catch (Throwable e) {
                Logger.d("InputMethodManagerUtil", "fix memory leak exception: " + e);
            }
        }
    }

    /**
     * In cautious mode the field is read and nulled only if isViewOfActivity matches; otherwise it
     * is nulled unconditionally. Reflection errors propagate to the caller's catch.
     */
    private static void clearFieldIfActivity(Field mField, Object imm, Activity activity, boolean cautious) throws Throwable {
        if (cautious) {
            // only clear when the view is of the exiting activity
            if (isViewOfActivity(mField.get(imm), activity)) {
                mField.set(imm, null);
            }
        } else {
            mField.set(imm, null);
        }
    }

    /**
     * True only for a non-null View whose context chain resolves to the very same Activity
     * instance.
     */
    private static boolean isViewOfActivity(Object view, Activity activity) {
        return view instanceof View && activity != null && getActivityFromView((View) view) == activity;
    }

    /**
     * Unwraps getBaseContext from the view's context until it reaches an Activity. For example, a
     * view inflated with a ContextThemeWrapper around the activity resolves after one unwrap. It
     * returns null for a null view, for a context that is not a ContextWrapper (logged as a
     * warning), or when the chain ends.
     */
    private static Activity getActivityFromView(View view) {
        Context context = view != null ? view.getContext() : null;
        while (context != null) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            if (!(context instanceof ContextWrapper)) {
                Logger.w("InputMethodManagerUtil", "find non-ContextWrapper in view: " + context);
                break;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
