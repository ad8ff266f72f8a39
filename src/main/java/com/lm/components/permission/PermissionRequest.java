/*
 * Holds one permission request's settings as read by PermissionProxyActivity: a tag passed along
 * with every dispatch, the permissions it lists, the retry and rationale flags, and an optional
 * denial handler.
 */
package com.lm.components.permission;

import com.lm.components.permission.a.PermissionHandler;

import java.util.List;

public class PermissionRequest {
    private static final String[] EMPTY_PERMISSIONS = new String[1];
    String tag;
    List<String> permissions;
    boolean retryOnDenied;
    /**
     * When true, telling the handler clears all pending requests, and the result is reported at
     * once.
     */
    boolean ignoreRationale;
    /**
     * When true, permanently denied permissions are added to permissions before denials are
     * matched for the handler.
     */
    boolean keepDenied;
    PermissionHandler callback;

    public PermissionRequest() {
    }

    public String getTag() {
        return this.tag;
    }

    public List<String> getPermissions() {
        return this.permissions;
    }

    public boolean isRetryOnDenied() {
        return this.retryOnDenied;
    }

    public PermissionHandler getCallback() {
        return this.callback;
    }
}
