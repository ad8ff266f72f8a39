/*
 * Adds lifecycle tracking on top of BaseSwipeBackActivity. It records the current stage in
 * lifecycleStage, keeps the static ForegroundMonitor counters shared by every such activity, and
 * finishes the activity when the app-exit local broadcast arrives. Back presses go to
 * KeyEventDispatcher first. onCreate calls super.onCreate, which already sets the content view. It
 * then runs initArguments, initViews, initListeners and onPostCreate in that order, so the views
 * exist when the hooks run.
 */
package com.welbeno.android.common.app;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.WindowManager;

import com.welbeno.android.lifecycle.ForegroundMonitor;
import com.welbeno.android.common.keys.KeyEventDispatcher;

/**
 * Extended BaseSwipeBackActivity that adds life cycle support.
 */
public abstract class BaseLifecycleActivity extends BaseSwipeBackActivity {

    private static boolean sLaunched;

    private BroadcastReceiver exitReceiver;

    // 10 idle, 20 created, 30 started, 40 resumed, 50 paused, 60 stopped, 70 destroyed
    @LifeState
    private int lifecycleStage = 10;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!isSecure()) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        }
        lifecycleStage = 20;
        ForegroundMonitor.createdCount++;
        initArguments();
        initViews();

        initListeners();
        onPostCreate();
        // BaseLifecycleActivity.super.finish() skips any finish override in subclasses but still
        // runs BaseSwipeBackActivity.finish, with its back_url routing and exit animation.
        exitReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (!isFinishing()) {
                    BaseLifecycleActivity.super.finish();
                }
            }
        };
        androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(this)
                .registerReceiver(exitReceiver, new IntentFilter("com.android.flipchat.common.app.action.exit_app"));
    }

    @Override
    public void onBackPressed() {
        // The dispatcher gets the first chance; the default back behavior runs only when nothing
        // consumed the event.
        boolean consumed = KeyEventDispatcher.backKeyDispatcher.dispatch(this, null);
        if (!consumed) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        lifecycleStage = 30;
        // Only the 0-to-1 transition dispatches. For example, A starts (count 0 to 1, dispatch
        // false), B starts (2), A stops (1), and B stops (0, dispatch true in onStop).
        if (ForegroundMonitor.startedCount == 0) {
            ForegroundMonitor.dispatchForegroundChange(false);
        }
        ForegroundMonitor.startedCount++;
    }

    @Override
    protected void onResume() {
        super.onResume();
        lifecycleStage = 40;
    }

    @Override
    protected void onPause() {
        super.onPause();
        lifecycleStage = 50;
    }

    @Override
    protected void onStop() {
        super.onStop();
        lifecycleStage = 60;
        ForegroundMonitor.startedCount--;
        // Any stop clears firstLaunch, even while other activities remain started.
        ForegroundMonitor.firstLaunch = false;
        if (ForegroundMonitor.startedCount == 0) {
            ForegroundMonitor.dispatchForegroundChange(true);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        lifecycleStage = 70;
        ForegroundMonitor.createdCount--;
        // Pairs with the registration in onCreate; the receiver must not outlive the activity.
        androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(this)
                .unregisterReceiver(exitReceiver);
    }

    protected abstract void initArguments();

    protected abstract void initViews();

    protected abstract void initListeners();

    protected boolean isSecure() {
        return true;
    }

    protected void onPostCreate() {
        // subClass can implement this method to do something
    }
}
