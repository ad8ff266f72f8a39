/*
 * Tracks activities in one process through lifecycle callbacks and exposes the resulting order to
 * static queries. ActivityLifecycleTracker keeps two collections: activityStack holds created,
 * undestroyed activities in creation order with the newest last, and startedActivities holds those
 * between start and stop. When the last started activity stops, the tracker flags background and
 * notifies each registered LifecycleListener; the next resume clears the flag and notifies them of
 * foreground. All shared state is guarded by the ActivityStack.class monitor, which both the
 * synchronized blocks and the synchronized static methods use.
 */
package com.welbeno.android.activity2;

import android.app.Activity;
import android.os.Bundle;

import com.bytedance.common.utility.collection.ItemContainer;
import com.ss.android.common.applog.ActivityLogger;

import java.util.LinkedList;
import java.util.List;

public final class ActivityStack {
    /**
     * Starts at zero, so the first resume after process start always passes the 20-minute check
     * below and triggers a report.
     */
    private static long lastResumeTime = 0L;

    public static class ActivityLifecycleTracker extends ActivityLifecycleAdapter {

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            // Removing before adding moves an activity that is already listed to the end instead
            // of adding it twice, so the last element is always the most recently created one.
            synchronized (ActivityStack.class) {
                activityStack.remove(activity);
                activityStack.add(activity);
            }
            ActivityLogger.onCreate(activity);
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            synchronized (ActivityStack.class) {
                activityStack.remove(activity);
            }
        }

        @Override
        public void onActivityResumed(Activity activity) {
            super.onActivityResumed(activity);
            ActivityLogger.onResume(activity);

            synchronized (ActivityStack.class) {
                // wasInBackground starts true, so the very first resume also fires onForeground.
                // Listeners run while the class monitor is held.
                if (wasInBackground) {
                    wasInBackground = false;
                    if (!lifecycleListeners.isEmpty()) {
                        for (LifecycleListener listener : lifecycleListeners) {
                            if (listener != null) {
                                listener.onForeground();
                            }
                        }
                    }
                }

                // 20 * 60 * 1000 = 1,200,000 ms, so a component report is sent at most once per 20
                // minutes of resumes. Resumes within that window do not move lastResumeTime
                // forward.
                if ((System.currentTimeMillis() - lastResumeTime) > 20 * 60 * 1000) {
                    lastResumeTime = System.currentTimeMillis();
                    ComponentReporter.reportComponent(activity);
                }
            }
        }

        @Override
        public void onActivityPaused(Activity activity) {
            super.onActivityPaused(activity);

            ActivityLogger.onPause(activity);
        }

        @Override
        public void onActivityStarted(Activity activity) {
            super.onActivityStarted(activity);
            synchronized (ActivityStack.class) {
                startedActivities.add(activity);
            }
        }

        @Override
        public void onActivityStopped(Activity activity) {
            super.onActivityStopped(activity);
            synchronized (ActivityStack.class) {
                startedActivities.remove(activity);
                // Checking !wasInBackground makes onBackground fire only once per transition, even
                // if further stops arrive while already in background.
                if (!wasInBackground && startedActivities.isEmpty()) {
                    wasInBackground = true;
                    if (!lifecycleListeners.isEmpty()) {
                        for (LifecycleListener listener : lifecycleListeners) {
                            if (listener != null) {
                                listener.onBackground();
                            }
                        }
                    }
                }
            }
        }

    }

    public interface LifecycleListener {
        void onForeground();

        void onBackground();
    }

    static final LinkedList<Activity> activityStack = new LinkedList<>();

    static final ItemContainer<Activity> startedActivities = new ItemContainer<>();
    /**
     * Initially true so that the first resume counts as a move to foreground.
     */
    static boolean wasInBackground = true;
    static final ItemContainer<LifecycleListener> lifecycleListeners = new ItemContainer<>();

    /**
     * Scans downward from just below aboveIndex and returns the first entry that is non-null, not
     * finishing and not destroyed, or null if none qualifies.
     */
    private static Activity findAliveActivity(int aboveIndex, List<Activity> list) {
        for (int i = aboveIndex - 1; i >= 0; i--) {
            Activity activity = list.get(i);
            if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
                return activity;
            }
        }
        return null;
    }

    /**
     * Walks from the top and stops at the first entry that is either the given activity or belongs
     * to a different task, then returns the nearest alive activity below that entry. For example,
     * with [A, B, C] all in one task, getPreviousActivity(C) stops at index 2 and checks B, then
     * A.
     */
    public static synchronized Activity getPreviousActivity(Activity activity) {
        LinkedList<Activity> list = activityStack;
        for (int index = list.size() - 1; index >= 0; index--) {
            Activity current = list.get(index);
            if (current == activity || current.getTaskId() != activity.getTaskId()) {
                return findAliveActivity(index, list);
            }
        }
        return null;
    }

    public static synchronized Activity getTopActivity() {
        return activityStack.isEmpty() ? null : activityStack.getLast();
    }

    public static synchronized Activity getBottomActivity() {
        return activityStack.isEmpty() ? null : activityStack.getFirst();
    }

    /**
     * Returns a snapshot array, so callers can iterate it without holding the lock.
     */
    public static synchronized Activity[] getActivities() {
        Activity[] activityArr = new Activity[activityStack.size()];
        return activityStack.toArray(activityArr);
    }

    /**
     * Ignores null and listeners that are already registered, so each listener is notified at most
     * once per event.
     */
    public static synchronized void addLifecycleListener(LifecycleListener listener) {
        if (listener != null && !lifecycleListeners.contains(listener)) {
            lifecycleListeners.add(listener);
        }
    }

    public static synchronized void removeLifecycleListener(LifecycleListener listener) {
        if (listener != null) {
            lifecycleListeners.remove(listener);
        }
    }

}
