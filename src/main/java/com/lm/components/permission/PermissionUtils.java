/*
 * Permission helpers for PermissionProxyActivity. checkPermission maps the platform check onto 0
 * or -1. isPermanentlyDenied counts a permission as permanently denied when it is not granted and
 * no rationale would be shown. The two get methods walk a system result by index and split it into
 * denied and granted lists.
 */
package com.lm.components.permission;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.util.Log;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class PermissionUtils {
    private static final String[] EMPTY_ARRAY = new String[1];

    /**
     * Returns 0 below API 23 without checking, and also when the underlying call throws, because
     * result starts at 0; any non-zero check result becomes -1.
     */
    public static int checkPermission(Context context, String permission) {
        Log.i("permission-module", "checkPermission enter, permission: " + permission);
        int result = 0;
        if (Build.VERSION.SDK_INT >= 23) {
            try {
                int checkResult = androidx.core.content.a_2.b(context, permission);
                Log.i("permission-module", "checkPermission, permission: " + permission + ", result: " + checkResult);
                result = checkResult == 0 ? 0 : -1;
            } catch (Throwable e) {
                Log.e("permission-module", "checkPermission error: " + e.getMessage(), e);
            }
        } else {
            Log.i("permission-module", "checkPermission, rom version: " + Build.VERSION.SDK_INT);
            return 0;
        }

        Log.i("permission-module", "checkPermission exit, permission: " + permission);
        return result;
    }

    static boolean isAboveMarshmallow() {
        return Build.VERSION.SDK_INT >= 23;
    }

    // True as soon as one of the denied permissions can still be requested again.
    static boolean hasPermanentlyDenied(Activity activity, List<String> deniedPermissions) {
        Iterator iterator = deniedPermissions.iterator();

        String deniedPermission;
        // An empty list returns false; with [P, Q], where only P is permanently denied, the loop
        // stops at Q and returns true.
        do {
            if (!iterator.hasNext()) {
                return false;
            }

            deniedPermission = (String) iterator.next();
        } while (isPermanentlyDenied(activity, deniedPermission));

        return true;
    }

    static boolean isPermanentlyDenied(Activity activity, String deniedPermission) {
        // Always false below API 23; from API 23 it needs the self-check to return -1 and
        // shouldShowRequestPermissionRationale to be false.
        return isAboveMarshmallow() && activity.checkSelfPermission(deniedPermission) == -1 && !activity.shouldShowRequestPermissionRationale(deniedPermission);
    }

    static List<String> getDeniedPermissions(String[] permissions, int[] results) {
        ArrayList deniedPermissions = new ArrayList();

        // Walks results by index, so permissions must be at least as long as results; only -1
        // entries are kept, so [A, B] with [0, -1] gives [B].
        for (int i = 0; i < results.length; ++i) {
            if (results[i] == -1) {
                deniedPermissions.add(permissions[i]);
            }
        }

        return deniedPermissions;
    }

    static List<String> getGrantedPermissions(String[] permissions, int[] results) {
        ArrayList grantedPermissions = new ArrayList();

        // Uses the same index walk but keeps entries equal to 0, so [A, B] with [0, -1] gives [A].
        for (int i = 0; i < results.length; ++i) {
            if (results[i] == 0) {
                grantedPermissions.add(permissions[i]);
            }
        }

        return grantedPermissions;
    }
}
