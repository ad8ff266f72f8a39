/*
 * Carries out one permission request inside a one-pixel activity. onCreate expects a
 * PendingRequest in the static sContainer under the intent's request_code, together with a
 * permission_group array, and finishes otherwise. requestPermissionsFromIntent reports each
 * permission as started and asks the system for all of them. onRequestPermissionsResult sorts the
 * answers into granted, still askable and permanently denied, may retry or hand the requested
 * denials to a handler, then notifies the listener and calls finishRequest to drop the static
 * state. When a handler was told without ignoreRationale, the final result instead waits for
 * onActivityResult with code 14, which rechecks each permission.
 */
package com.lm.components.permission;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.util.SparseArray;
import android.view.Window;
import android.view.WindowManager;

import com.lm.components.permission.a.PermissionListener;
import com.lm.components.permission.a.PermissionResult;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

public class PermissionProxyActivity extends Activity {

    /**
     * Pending requests keyed by request code, kept static so they outlive any single activity
     * instance; entries are removed by finishRequest or clearAll.
     */
    private static final SparseArray<PendingRequest> sContainer = new SparseArray();
    /**
     * Permissions of requests still in flight; finishRequest removes a finished request's
     * permissions, and clearAll empties the set.
     */
    private static final HashSet<String> sPendingPermissions = new HashSet<>();
    /**
     * Set when a denial handler was told without ignoreRationale, so that onActivityResult builds
     * the final result.
     */
    private boolean shouldDelayCallback = false;
    /**
     * Stays -1 when no valid code was read, and finishRequest then skips the sContainer removal.
     */
    private int mReqCode = -1;

    public PermissionProxyActivity() {
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Shrink the window to a single pixel in the top-left corner so the proxy stays invisible.
        Window w = this.getWindow();
        w.setGravity(51);
        WindowManager.LayoutParams lp = w.getAttributes();
        lp.x = 0;
        lp.y = 0;
        lp.height = 1;
        lp.width = 1;
        w.setAttributes(lp);
        Intent intent = this.getIntent();
        Log.i("PermissionProxyActivity", "permission activity onCreate enter, intent: " + intent);
        if (intent == null) {
            Log.e("PermissionProxyActivity", "intent is null!");
            this.finish();
        } else {
            // A missing extra also yields -1 and is handled like an explicit -1.
            this.mReqCode = intent.getIntExtra("request_code", -1);
            if (this.mReqCode == -1) {
                Log.e("PermissionProxyActivity", "Invalid req code: -1");
                this.finish();
            } else if (sContainer.get(this.mReqCode) == null) {
                Log.e("PermissionProxyActivity", "Invalid status, exit!");
                this.finish();
            } else {
                this.requestPermissionsFromIntent();
            }
        }
    }

    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Log.i("PermissionProxyActivity", "permission activity onNewIntent enter, intent: " + intent);
    }

    /**
     * On API 23 and later, every requested permission goes to dispatchAllSuccess before the system
     * dialog appears, and then all of them are requested under mReqCode. Below 23 the request
     * finishes at once without a listener call. The method is also reused for a retry, which asks
     * for the whole group again.
     */
    void requestPermissionsFromIntent() {
        Intent intent = this.getIntent();
        if (PermissionUtils.isAboveMarshmallow()) {
            String[] permissionGroup = intent.getStringArrayExtra("permission_group");
            PendingRequest pendingRequest = (PendingRequest) sContainer.get(this.mReqCode);
            PermissionManager.dispatchAllSuccess(Arrays.<String>asList(permissionGroup), pendingRequest.request.getTag());
            Log.i("PermissionProxyActivity", "permission activity call requestPermissions");
            this.requestPermissions(permissionGroup, this.mReqCode);
        } else {
            String[] permissions = intent.getStringArrayExtra("permission_group");
            this.finishRequest(this.mReqCode, permissions);
        }
    }

    /**
     * Runs when the system dialog returns; every path ends in finishRequest, in clearAll, in a
     * retry, or in waiting for onActivityResult.
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Log.i("PermissionProxyActivity", "permission activity onRequestPermissionsResult enter");
        // A result for an unknown or already finished code is dropped and the activity closes.
        if (sContainer.get(requestCode) == null) {
            Log.e("PermissionProxyActivity", "onRequestPermissionsResult, invalid status, sContainer: " + sContainer);
            this.finish();
        } else {
            PendingRequest pendingRequest = (PendingRequest) sContainer.get(requestCode);
            PermissionListener listener = pendingRequest.listener;
            // Granted and denied are matched to permissions by index, so the two arrays must line
            // up.
            List<String> granted = PermissionUtils.getGrantedPermissions(permissions, grantResults);
            PermissionRequest request = pendingRequest.request;
            String tag = request.getTag();
            PermissionManager.dispatchAllGranted(granted, tag);
            // An empty result (0 permissions, 0 granted) does not count as granted here.
            if (permissions.length > 0 && granted.size() == permissions.length) {
                if (listener != null) {
                    PermissionResult result = new PermissionResult(granted);
                    listener.onResult(result);
                }

                // On a full grant the listener gets only the granted list, and the request is then
                // cleared and finished.
                this.finishRequest(requestCode, permissions);
            } else {
                List<String> denied = PermissionUtils.getDeniedPermissions(permissions, grantResults);
                PermissionManager.dispatchAllDenied(denied, tag, this);
                // A retry happens only when retryOnDenied is set and hasPermanentlyDenied finds at
                // least one denied permission that can still be asked for; for example, denied [P]
                // with a rationale still available repeats the dialog.
                if (request.isRetryOnDenied() && PermissionUtils.hasPermanentlyDenied(this, denied)) {
                    this.requestPermissionsFromIntent();
                } else {
                    List notifiedDenied = null;
                    List permanentDenied = null;
                    // Splits the denials by whether the user can still be asked; each list stays
                    // null when nothing lands in it.
                    if (denied != null && !denied.isEmpty()) {
                        Iterator permissionName = denied.iterator();

                        while (permissionName.hasNext()) {
                            String denyPermissionName = (String) permissionName.next();
                            if (PermissionUtils.isPermanentlyDenied(this, denyPermissionName)) {
                                if (permanentDenied == null) {
                                    permanentDenied = new ArrayList();
                                }

                                permanentDenied.add(denyPermissionName);
                            } else {
                                if (notifiedDenied == null) {
                                    notifiedDenied = new ArrayList();
                                }

                                notifiedDenied.add(denyPermissionName);
                            }
                        }
                    }

                    boolean notified = false;
                    List permissionsFromRequest = request.getPermissions();
                    // With keepDenied, permanently denied permissions are appended to the
                    // request's own permissions list, which getPermissions returns directly, so
                    // that list is changed in place when it already exists.
                    if (request.keepDenied && permanentDenied != null && !permanentDenied.isEmpty()) {
                        if (permissionsFromRequest == null) {
                            permissionsFromRequest = new ArrayList();
                        }

                        ((List) permissionsFromRequest).addAll(permanentDenied);
                    }

                    // Only permissions that both appear in the request list and were denied this
                    // round go to the handler, in request-list order; for example, a request list
                    // [A, B] with denied [B, C] gives [B].
                    if (permissionsFromRequest != null && !((List) permissionsFromRequest).isEmpty() && denied != null && !denied.isEmpty()) {
                        ArrayList deniedRequested = new ArrayList();
                        Iterator requestIterator = ((List) permissionsFromRequest).iterator();

                        String deniedPermission;
                        while (requestIterator.hasNext()) {
                            deniedPermission = (String) requestIterator.next();
                            if (denied.contains(deniedPermission)) {
                                deniedRequested.add(deniedPermission);
                            }
                        }

                        if (!deniedRequested.isEmpty()) {
                            // With ignoreRationale true, notifyCallback clears every pending
                            // request and finishes this activity before the handler runs.
                            this.notifyCallback(deniedRequested, request);
                            notified = true;
                        }
                    }

                    // The listener variable was read before any clearAll, so with ignoreRationale
                    // the listener still runs here even after the static state is wiped. Without
                    // that flag, the result waits for onActivityResult.
                    if (notified && !request.ignoreRationale) {
                        this.shouldDelayCallback = true;
                    } else {
                        if (listener != null) {
                            PermissionResult result = new PermissionResult(granted, notifiedDenied, permanentDenied);
                            listener.onResult(result);
                        }

                        this.finishRequest(requestCode, permissions);
                    }
                }
            }
        }
    }

    /**
     * Drops this request's static state before finishing, so a later result for the same code
     * finds no entry and exits early.
     */
    private void finishRequest(int requestCode, String[] permissions) {
        if (requestCode != -1) {
            sContainer.remove(requestCode);
        }

        if (permissions != null) {
            sPendingPermissions.removeAll(Arrays.asList(permissions));
        }

        this.finish();
    }

    /**
     * Removes every pending request, including those under other request codes, and then finishes.
     */
    public void clearAll() {
        sContainer.clear();
        sPendingPermissions.clear();
        this.finish();
    }

    /**
     * Logs after super.finish, so every exit path, including finishRequest and clearAll, leaves a
     * log line.
     */
    public void finish() {
        super.finish();
        Log.i("PermissionProxyActivity", "permission activity finish enter");
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Intent intent = this.getIntent();
        if (intent == null) {
            Log.e("PermissionProxyActivity", "onActivityResult, invalid status, intent: " + intent);
            this.finish();
        } else {
            String[] permissionArr = this.getIntent().getStringArrayExtra("permission_group");
            // Needs both the permission array and a pending entry; otherwise the request is
            // cleaned up without a listener call.
            if (permissionArr != null && sContainer.get(this.mReqCode) != null) {
                // Only code 14 with a held-back callback and a non-empty array produces a listener
                // result; every other case falls through to the log and finishRequest below.
                if (requestCode == 14) {
                    Log.i("PermissionProxyActivity", "permission activity onActivityResult enter, mShouldDelayCallback: " + this.shouldDelayCallback);
                    if (this.shouldDelayCallback) {
                        List permissions = Arrays.asList(permissionArr);
                        if (!permissions.isEmpty()) {
                            ArrayList granted = null;
                            ArrayList denied = null;
                            ArrayList permanentDenied = null;
                            Iterator iterator = permissions.iterator();

                            while (iterator.hasNext()) {
                                String permissionName = (String) iterator.next();
                                // Each permission is checked again because its state may have
                                // changed after the denial handler ran. A 0 from checkPermission
                                // counts as granted, and that value is also returned below API 23
                                // and when the check throws.
                                if (PermissionUtils.checkPermission(this, permissionName) == 0) {
                                    if (granted == null) {
                                        granted = new ArrayList();
                                    }

                                    granted.add(permissionName);
                                } else if (PermissionUtils.isPermanentlyDenied(this, permissionName)) {
                                    if (permanentDenied == null) {
                                        permanentDenied = new ArrayList();
                                    }

                                    permanentDenied.add(permissionName);
                                } else {
                                    if (denied == null) {
                                        denied = new ArrayList();
                                    }

                                    denied.add(permissionName);
                                }
                            }

                            // The entry is read just before finishRequest removes it.
                            PermissionListener listener = ((PendingRequest) sContainer.get(this.mReqCode)).listener;
                            if (listener != null) {
                                PermissionResult result = new PermissionResult(granted, denied, permanentDenied);
                                listener.onResult(result);
                            }

                            this.finishRequest(this.mReqCode, permissionArr);
                            return;
                        }
                    }
                }

                Log.e("PermissionProxyActivity", "onActivityResult, requestCode: " + requestCode + ", mReqCode: " + this.mReqCode + ", permissionArr: " + Arrays.toString(permissionArr));
                this.finishRequest(this.mReqCode, permissionArr);
            } else {
                Log.e("PermissionProxyActivity", "onActivityResult, invalid status, sContainer: " + sContainer + ", mReqCode: " + this.mReqCode + ", permissionArr: " + Arrays.toString(permissionArr));
                this.finishRequest(this.mReqCode, permissionArr);
            }
        }
    }

    /**
     * Does nothing for a null or empty list, so no handler is told and the clearAll is skipped.
     */
    private void notifyCallback(ArrayList<String> list, PermissionRequest request) {
        if (list != null && !list.isEmpty()) {
            if (request.ignoreRationale) {
                this.clearAll();
            }
            // A handler on the request takes precedence over the global PermissionManager
            // callback; only one of the two is told.
            if (request.getCallback() != null) {
                request.getCallback().handleDenied(list, request);
            } else {
                PermissionManager.dispatchRequest(list, request);
            }

        }
    }

    /**
     * Pairs a request with the listener to call once its outcome is known, and is looked up by
     * request code in sContainer.
     */
    private static class PendingRequest {
        PermissionRequest request;
        PermissionListener listener;

        private PendingRequest() {
        }
    }
}
