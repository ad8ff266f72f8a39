/*
 * Base activity that wraps its inflated layout in a swipe-back container controlled by the
 * featureFlags bitmask. It also applies enter and exit animations, routes on finish, passes
 * lifecycle events to registered SwipeBackListeners, and clears input method references on
 * destroy. onCreate reads intent extras before super.onCreate. It then inflates getLayoutId, wraps
 * the result with wrapWithSwipeBack, and hands it to setContentView, which applies the wrapContent
 * hook and assigns a fallback id. Subclasses change behavior by toggling feature bits before
 * onCreate or by overriding the protected hooks.
 */
package com.welbeno.android.common.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.common.utility.collection.c;
import com.bytedance.router.Router;
import com.bytedance.ttnet.TTNetInit;
import com.welbeno.android.activity2.ActivityStack;
import com.welbeno.android.common.InputMethodLeakFixer;
import com.welbeno.android.common.StatusBarUtils;
import com.welbeno.android.common.swipeback.SwipeAnimations;
import com.welbeno.android.common.swipeback.SwipeBackHelper;
import com.welbeno.android.common.swipeback.SwipeBackListener;
import com.welbeno.android.common.swipeback.SwipeBackable;
import com.welbeno.android.common_frame.R;
import com.ss.android.common.b.a.f;

/**
 * Swipe back common activity class with Swipe Back helper
 */
public abstract class BaseSwipeBackActivity extends BaseLocaleActivity implements SwipeBackable {
    protected SwipeBackHelper swipeBackHelper;
    protected View contentView;
    /**
     * 443 sets bits 1, 2, 8, 16, 32, 128 and 256. By default, content is wrapped for a left swipe,
     * the status bar is made transparent, finishing from the task root opens the homepage and the
     * wallpaper shadow is on; top swipe (4) and edge-to-edge (64) are off.
     */
    private long featureFlags = 443L;
    protected int activityTransType = -1;
    protected boolean fromNotification = false;
    private String backHomeTab = "main_tab";
    private c<SwipeBackListener> swipeListeners = new c<>();
    public boolean resumed = false;
    public boolean stopped = true;
    public boolean transitionDisabled = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate, so the status bar is configured before any content is set.
        if (hasFeature(8L)) {
            StatusBarUtils.setTransparentStatusBar(this);
        }
        Intent intent = getIntent();
        fromNotification = intent.getBooleanExtra("from_notification", false);
        // Overwrites the "main_tab" default with null when the extra is absent.
        backHomeTab = intent.getStringExtra("back_home_tab");
        super.onCreate(savedInstanceState);
        // The order is createContentView, then wrapWithSwipeBack, then setContentView, which calls
        // wrapContent last on the outermost view.
        setContentView(wrapWithSwipeBack(createContentView()));
        initSwipeBack();
    }

    protected View createContentView() {
        contentView = LayoutInflater.from(this).inflate(getLayoutId(), null);
        return contentView;
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
    }

    @Override
    public void setContentView(View view) {
        // The id is assigned only if the final view, after wrapContent, has none, so an id set by
        // a layout or a subclass is kept.
        View content = wrapContent(view);
        if (content != null && content.getId() == View.NO_ID) {
            content.setId(R.id.content_view_wrapper);
        }
        super.setContentView(content);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        View content = wrapContent(view);
        if (content != null && content.getId() == View.NO_ID) {
            content.setId(R.id.content_view_wrapper);
        }
        super.setContentView(content, params);
    }

    protected void enableFeature(long flag) {
        featureFlags |= flag;
    }

    protected void clearFeature(long flag) {
        featureFlags &= ~flag;
    }

    /**
     * Requires every bit in flag. For example, hasFeature(9) is true only when both 1 and 8 are
     * set.
     */
    protected boolean hasFeature(long flag) {
        return (featureFlags & flag) == flag;
    }

    private void initSwipeBack() {
        Intent intent = getIntent();
        // Without the extra, activityTransType stays -1 and is still passed to SwipeAnimations.
        if (intent.hasExtra("activity_trans_type")) {
            activityTransType = intent.getIntExtra("activity_trans_type", 7);
        }
        SwipeAnimations.overrideEnterAnimation(this, activityTransType);
    }

    public void doOverridePendingTransition(int enterAnim, int exitAnim) {
        super.overridePendingTransition(enterAnim, exitAnim);
    }

    /**
     * Routes through doOverridePendingTransition, which calls the platform method, so an override
     * of doOverridePendingTransition affects both entry points.
     */
    @Override
    public void overridePendingTransition(int enterAnim, int exitAnim) {
        doOverridePendingTransition(enterAnim, exitAnim);
    }

    protected View wrapWithSwipeBack(View content) {
        final boolean shouldWrap = hasFeature(1L);
        if (!shouldWrap) {
            return content;
        }
        // Without a previous activity, for example at the root of the task, there is nothing to
        // reveal and the content is returned unwrapped.
        Activity prevActivity = ActivityStack.getPreviousActivity(this);
        if (prevActivity == null) {
            return content;
        }
        // Created once and reused; the wallpaper-shadow choice is fixed at creation.
        if (swipeBackHelper == null) {
            boolean enableWallpaperShadow = hasFeature(32L);
            swipeBackHelper = new SwipeBackHelper(this, prevActivity, enableWallpaperShadow);
        }
        boolean edgeToEdge = hasFeature(64L);
        if (hasFeature(4L)) {
            return swipeBackHelper.createTopSwipeView(content, this, edgeToEdge);
        } else {
            return swipeBackHelper.createLeftSwipeView(content, this, edgeToEdge);
        }
    }

    public void setSwipeBackEnabled(boolean enabled) {
        if (swipeBackHelper != null) {
            swipeBackHelper.setSwipeBackEnabled(enabled);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        stopped = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        resumed = true;
        TTNetInit.onActivityResume(this);
        if (!swipeListeners.b()) {
            for (SwipeBackListener listener : swipeListeners) {
                if (listener != null) {
                    listener.onActivityResume();
                }
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        resumed = false;
        if (!swipeListeners.b()) {
            for (SwipeBackListener listener : swipeListeners) {
                if (listener != null) {
                    listener.onActivityPause();
                }
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        stopped = true;
        if (!swipeListeners.b()) {
            for (SwipeBackListener listener : swipeListeners) {
                if (listener != null) {
                    listener.onActivityStop();
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs after super.onDestroy while the activity reports finishing, which the leak fixer
        // requires before it acts.
        InputMethodLeakFixer.fixInputMethodLeak(this);
        if (!swipeListeners.b()) {
            for (SwipeBackListener listener : swipeListeners) {
                if (listener != null) {
                    listener.onActivityDestroy();
                }
            }
            swipeListeners.a();
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the upper 16 bits of requestCode are examined. For example, 5 gives 0 and is
        // forwarded to f.a(), while 0x10005 gives 1 and is not forwarded.
        int code = (requestCode >> 16) & 0xFFFF;
        if (code == 0 && permissions != null && permissions.length != 0) {
            f.a().a(this, permissions, grantResults);
        }
    }

    protected void applyStatusBarPadding(View rootView) {
        StatusBarUtils.applyStatusBarPadding(this, rootView);
    }

    @Override
    public void addSwipeListener(SwipeBackListener l) {
        swipeListeners.a(l);

    }

    @Override
    public void removeSwipeListener(SwipeBackListener l) {
        swipeListeners.b(l);

    }

    @Override
    public void finish() {
        final Intent intent = getIntent();
        // A back_url takes priority. Failing that, a task-root activity with feature 16 opens
        // "//homepage". Routing happens before super.finish, and the exit animation is applied
        // after it.
        String backUrl = intent.getStringExtra("back_url");
        if (!TextUtils.isEmpty(backUrl)) {
            Router.buildRoute(this, backUrl).open();
        } else if (isTaskRoot() && hasFeature(16L)) {
            Router.buildRoute(this, "//homepage")
                    .open();
        }
        super.finish();
        SwipeAnimations.overrideExitAnimation(this, activityTransType);
    }

    protected boolean isSwipeBackAllowed() {
        return true;
    }

    /**
     * Identity hook called by both setContentView overloads; subclasses can decorate or inspect
     * the swipe-wrapped view here.
     */
    protected View wrapContent(View contentView) {
        return contentView;
    }

    protected abstract int getLayoutId();
}
