/*
 * Wraps an activity's content in a SwipeBackLayout2, optionally over a dimming shadow view, and
 * finishes the activity when a swipe completes. The helper observes the host's lifecycle and, when
 * the parent is a FragmentActivity, the parent's too, so its handlers run for events from either.
 * On create it delays translucent conversion, on resume it allows conversion, on pause it reverts
 * it, and on destroy it decides whether swipe-back stays enabled and detaches itself. The layout
 * and shadow are looked up by fixed ids, so createLeftSwipeView or createTopSwipeView must have
 * put them into the host's view tree before those handlers can find anything.
 */
package com.welbeno.android.common.swipeback;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.welbeno.android.activity2.ActivityStack;
import com.welbeno.android.common_frame.R;

public class SwipeBackHelper implements LifecycleObserver, SwipeBackListener2 {

    private final FragmentActivity host;
    private SwipeBackLayout2 swipeBackLayout;
    private View shadowView;
    private boolean shadowEnabled;

    /**
     * Cleared once a swipe finishes, so the following pause does not convert the window back from
     * translucent.
     */
    private boolean convertEnabled = true;

    /**
     * Runs on the UI thread after a swipe. Type 1 sets both close animations to none.
     */
    private Runnable finishRunnable = new Runnable() {
        @Override
        public void run() {
            host.finish();
            SwipeAnimations.overrideExitAnimation(host, 1);
        }
    };

    public SwipeBackHelper(FragmentActivity host, Activity parent, boolean shadowEnabled) {
        this.host = host;
        this.shadowEnabled = shadowEnabled;
        if (parent instanceof FragmentActivity) {
            ((FragmentActivity) parent).getLifecycle().addObserver(this);
        }
        host.getLifecycle().addObserver(this);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onPreviousActivityDestroy() {
        // Swipe-back stays enabled only if ActivityStack still reports an activity beneath the
        // host. The helper then unregisters from the parent found now and from the host.
        Activity parent = ActivityStack.getPreviousActivity(host);
        setSwipeBackEnabled(parent != null);
        if (parent instanceof FragmentActivity) {
            ((FragmentActivity) parent).getLifecycle().removeObserver(SwipeBackHelper.this);
        }
        host.getLifecycle().removeObserver(SwipeBackHelper.this);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    public void convertToTranslucent() {
        SwipeBackLayout2 layout = getSwipeBackLayout();
        if (layout != null) {
            // Swipe is switched off for the 350 ms delay and turned back on only if it was on
            // before, just before the layout converts to translucent.
            final boolean enabled = layout.isSwipeBackEnabled();
            if (enabled) {
                layout.setSwipeBackEnable(false);
            }
            layout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (enabled) {
                        layout.setSwipeBackEnable(true);
                    }
                    layout.convertToTranslucent();
                }
            }, 350L);
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void enableConvertToTranslucent() {
        SwipeBackLayout2 layout = getSwipeBackLayout();
        if (layout != null) {
            layout.setEnableConvertToTranslucent(true);
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    public void disableConvertToTranslucent() {
        SwipeBackLayout2 layout = getSwipeBackLayout();
        if (layout != null) {
            // After onSwipeFinished, convertEnabled is false, so pausing the finishing host skips
            // convertFromTranslucent but still disables later conversion.
            if (convertEnabled) {
                layout.convertFromTranslucent();
            }
            layout.setEnableConvertToTranslucent(false);
        }
    }

    /**
     * 创建左滑动返回的view
     */
    public View createLeftSwipeView(View view, Context context, boolean enableGesture) {
        SwipeBackLayout2 swipeBackLayout2 = SwipeBackLayout2.create(new SwipeBackConfigBuilder(context, view)
                .setEdge(SwipeDirection.LEFT)
                .setTranslucent(enableGesture)
                .setListener(this)
                .setSwipeEnabled(true));
        swipeBackLayout2.setId(getSwipeBackLayoutId());
        if (!shadowEnabled) {
            return swipeBackLayout2;
        }
        // The shadow ImageView is added before the swipe layout, so FrameLayout draws it
        // underneath, where it shows as the content is dragged away.
        FrameLayout layout = new FrameLayout(context);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        ImageView shadowView = new ImageView(context);
        shadowView.setId(getShadowViewId());
        shadowView.setBackgroundColor(context.getResources().getColor(R.color.c1_alpha_50));
        layout.addView(shadowView, params);
        layout.addView(swipeBackLayout2);
        return layout;
    }

    /**
     * 创建顶部滑动返回View
     */
    public View createTopSwipeView(View view, Context context, boolean enableGesture) {
        // Same structure as createLeftSwipeView but with the TOP edge. Both give the layout and
        // shadow the same ids that the lookups below use.
        SwipeBackLayout2 swipeBackLayout2 = SwipeBackLayout2.create(new SwipeBackConfigBuilder(context, view)
                .setEdge(SwipeDirection.TOP)
                .setListener(this)
                .setTranslucent(enableGesture)
                .setSwipeEnabled(true));
        swipeBackLayout2.setId(getSwipeBackLayoutId());
        if (!shadowEnabled) {
            return swipeBackLayout2;
        }
        FrameLayout layout = new FrameLayout(context);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        ImageView shadowView = new ImageView(context);
        shadowView.setId(getShadowViewId());
        shadowView.setBackgroundColor(context.getResources().getColor(R.color.c1_alpha_50));
        layout.addView(shadowView, params);
        layout.addView(swipeBackLayout2);
        return layout;
    }

    public void setSwipeBackEnabled(boolean enabled) {
        SwipeBackLayout2 layout = getSwipeBackLayout();
        if (layout != null) {
            layout.setSwipeBackEnable(enabled);
        }
    }

    public static int getShadowViewId() {
        return R.id.public_swipe_back_shadow_view;
    }

    public static int getSwipeBackLayoutId() {
        return R.id.public_swipe_back_layout_view;
    }

    private SwipeBackLayout2 getSwipeBackLayout() {
        // Only a non-null lookup is cached. Before the layout is attached, findViewById returns
        // null and the next call searches again.
        if (swipeBackLayout == null) {
            swipeBackLayout = (SwipeBackLayout2) host.findViewById(getSwipeBackLayoutId());
        }
        return swipeBackLayout;
    }

    private View getShadowView() {
        if (shadowView == null) {
            shadowView = host.findViewById(getShadowViewId());
        }
        return shadowView;
    }

    @Override
    public void onSwipeFinished() {
        SwipeBackLayout2 swipeBackLayout = getSwipeBackLayout();
        if (swipeBackLayout != null) {
            // Alpha 0 hides the content at once while finish is posted to the UI thread.
            swipeBackLayout.setAlpha(0.0f);
        }
        convertEnabled = false;
        host.runOnUiThread(finishRunnable);
    }

    @Override
    public void onSwipeProgress(float progress) {
        if (!shadowEnabled) {
            return;
        }
        View shadowView = getShadowView();
        if (shadowView != null) {
            // The shadow fades as the swipe advances: progress 0.25 gives alpha 0.75, and progress
            // 1.0 makes it fully transparent.
            shadowView.setAlpha(1.0f - progress);
        }
    }

    public enum SwipeDirection {
        LEFT, TOP, RIGHT, BOTTOM
    }
}
