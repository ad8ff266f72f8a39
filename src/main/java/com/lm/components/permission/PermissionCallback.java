/*
 * Receiver for permission events with empty default hooks: one for a permission about to be
 * requested, one for each per-permission result, and one for a batch of denied requested
 * permissions.
 */
package com.lm.components.permission;

import java.util.ArrayList;

public class PermissionCallback {
    protected void onPermissionSuccess(String permission, String tag) {
    }

    protected void onPermissionResult(String permission, String tag, boolean isGranted, boolean isPermDenied) {
    }

    protected void onPermissionsResult(ArrayList<String> rationale, PermissionRequest request) {
    }
}
