// Stand-in for the common SDK's permissions manager under its readable name
// (com.ss.android.common.app.permission.PermissionHelper, the same manager as
// com.ss.android.common.b.a.f): getInstance() gives it; onRequestPermissionsResult is told of
// permission results.
package com.ss.android.common.app.permission;

import android.app.Activity;

public class PermissionHelper {
    private static final PermissionHelper INSTANCE = new PermissionHelper();

    public static PermissionHelper getInstance() {
        return INSTANCE;
    }

    public void onRequestPermissionsResult(Activity activity, String[] permissions, int[] grantResults) {
        com.ss.android.common.b.a.f.a().a(activity, permissions, grantResults);
    }
}
