/*
 * Forwards permission events to a single static PermissionCallback and tracks the app's
 * activities. dispatchAllSuccess, dispatchAllGranted and dispatchAllDenied walk a list and call
 * the callback once per permission, while dispatchRequest passes a whole list in one call. When no
 * callback is set, every dispatch does nothing. The nested tracker keeps activities ordered by
 * when they were last seen and counts started ones, so that ForegroundListener entries learn when
 * the app moves to the foreground or the background.
 */
package com.lm.components.permission;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public final class PermissionManager {
    /**
     * Shared by all callers; as an ActivityLifecycleCallbacks it receives events only after being
     * registered with an Application.
     */
    private static final ActivityLifecycleTracker lifecycleTracker = new ActivityLifecycleTracker();
    /**
     * The one receiver for every dispatch method; while it is null, events are dropped.
     */
    private static PermissionCallback callback;

    public PermissionManager() {
    }

    static void dispatchAllSuccess(List<String> permissions, String tag) {
        // A null or empty list sends nothing.
        if (permissions != null && !permissions.isEmpty()) {
            Iterator iterator = permissions.iterator();

            while (iterator.hasNext()) {
                String permission = (String) iterator.next();
                dispatchOne(permission, tag);
            }

        }
    }

    /**
     * Each granted permission is reported with isGranted true and isPermDenied false.
     */
    static void dispatchAllGranted(List<String> grantedPermissions, String tag) {
        if (grantedPermissions != null && !grantedPermissions.isEmpty()) {
            Iterator iterator = grantedPermissions.iterator();

            while (iterator.hasNext()) {
                String permission = (String) iterator.next();
                dispatchOneResult(permission, tag, true, false);
            }

        }
    }

    /**
     * The permanently-denied flag is computed per permission from the activity at dispatch time,
     * so it reflects the state just after the system dialog returned.
     */
    static void dispatchAllDenied(List<String> notifiedDenied, String tag, Activity activity) {
        if (notifiedDenied != null && !notifiedDenied.isEmpty()) {
            Iterator iterator = notifiedDenied.iterator();

            while (iterator.hasNext()) {
                String denied = (String) iterator.next();
                dispatchOneResult(denied, tag, false, PermissionUtils.isPermanentlyDenied(activity, denied));
            }

        }
    }

    private static void dispatchOne(String permission, String tag) {
        if (callback != null) {
            callback.onPermissionSuccess(permission, tag);
        }
    }

    private static void dispatchOneResult(String permission, String tag, boolean isGranted, boolean isPermDenied) {
        if (callback != null) {
            callback.onPermissionResult(permission, tag, isGranted, isPermDenied);
        }
    }

    /**
     * Unlike the per-permission dispatches, this one is public and delivers the whole list in one
     * call.
     */
    public static void dispatchRequest(ArrayList<String> rationale, PermissionRequest request) {
        if (callback != null) {
            callback.onPermissionsResult(rationale, request);
        }
    }

    /**
     * Lifecycle callback that keeps a recency-ordered list of live activities and a count of
     * started activities, and uses that count to drive the foreground and background
     * notifications.
     */
    static class ActivityLifecycleTracker implements Application.ActivityLifecycleCallbacks {
        final LinkedList<Activity> activities = new LinkedList();
        final HashMap<Object, PermissionManager.ForegroundListener> listeners = new HashMap();
        /**
         * Starts minus stops, not counting stops caused by a configuration change.
         */
        private int startedCount = 0;
        /**
         * Goes to -1 when an activity stops for a configuration change, so the matching restart is
         * absorbed. For example, with startedCount 1, the stop leaves the count at 1 and sets this
         * to -1, and the restart brings this back to 0 while the count stays at 1.
         */
        private int configChangeBalance = 0;

        ActivityLifecycleTracker() {
        }

        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            this.trackActivity(activity);
        }

        public void onActivityStarted(Activity activity) {
            this.trackActivity(activity);
            // Checked before the increment, so going from 0 to 1 reports foreground once, and a
            // second activity starting at 1 reports nothing.
            if (this.startedCount <= 0) {
                this.dispatchVisibility(true);
            }

            if (this.configChangeBalance < 0) {
                ++this.configChangeBalance;
            } else {
                ++this.startedCount;
            }

        }

        public void onActivityStopped(Activity activity) {
            // A stop during a configuration change leaves startedCount alone, so the app is not
            // reported as backgrounded.
            if (activity.isChangingConfigurations()) {
                --this.configChangeBalance;
            } else {
                --this.startedCount;
                // Zero or below means no started activity remains, so listeners are told the app
                // is in the background.
                if (this.startedCount <= 0) {
                    this.dispatchVisibility(false);
                }
            }

        }

        public void onActivityResumed(Activity activity) {
            this.trackActivity(activity);
        }

        public void onActivityPaused(Activity activity) {
        }

        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        /**
         * Only the list is updated here; the counters change only in the start and stop callbacks.
         */
        public void onActivityDestroyed(Activity activity) {
            this.activities.remove(activity);
        }

        private void dispatchVisibility(boolean isForeground) {
            // Iteration follows HashMap value order and stops at the first null value it meets.
            if (!this.listeners.isEmpty()) {
                for (PermissionManager.ForegroundListener listener : this.listeners.values()) {
                    if (listener == null) {
                        break;
                    }

                    if (isForeground) {
                        listener.onForeground();
                    } else {
                        listener.onBackground();
                    }
                }

            }
        }

        // Keeps the most recently seen activity at the end of the list.
        private void trackActivity(Activity activity) {
            // A known activity is moved only if it is not already last, and an unknown one is
            // appended; for example, with the list [A, B], resuming A gives [B, A].
            if (this.activities.contains(activity)) {
                if (!this.activities.getLast().equals(activity)) {
                    this.activities.remove(activity);
                    this.activities.addLast(activity);
                }

            } else {
                this.activities.addLast(activity);
            }
        }
    }

    /**
     * Held as values of the tracker's listeners map; onForeground fires when the started count
     * leaves zero, and onBackground fires when it drops back to zero.
     */
    public interface ForegroundListener {
        void onForeground();

        void onBackground();
    }
}
