/*
 * A Lottie drawable that loads an animation asset, loops it, and pauses whenever its host can't be
 * seen. Host visibility changes resume or pause it, and each one registers an attach-state
 * listener, once per view. Every frame rechecks isLifecycleActive, which needs the owning Activity
 * in a created, started or resumed state, a callback view, drawable visibility and an unbroken
 * chain of visible parents. Load failures are logged.
 */
package com.welbeno.android.common.ui.loading;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.util.Log;
import android.view.View;
import android.view.ViewParent;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;

import com.airbnb.lottie.LottieDrawable;
import com.airbnb.lottie.LottieCompositionFactory;
import com.welbeno.android.common_uicomponents.R;

/**
 * 需要监听生命周期，只要在安卓上此 view 可见，就实现播放
 */
public class LoadingDrawable extends LottieDrawable {

  private final Context context;

  public LoadingDrawable(Context context) {
    this(context, "common_loading.json");
  }

  public LoadingDrawable(Context context, String path) {
    super();
    this.context = context;
    // Loading is asynchronous; the drawable has no composition until this listener fires, and
    // playback starts only on success.
    LottieCompositionFactory.fromAsset(context, path).addListener(lottieComposition -> {
      setRepeatCount(ValueAnimator.INFINITE);
      setComposition(lottieComposition);
      playAnimation();
    }).addFailureListener(throwable -> {
      Log.d("lottie error", Log.getStackTraceString(throwable));
    });
    // Runs on every frame, so a running animation pauses on the next frame once the host is hidden
    // or the Activity leaves the allowed states.
    addAnimatorUpdateListener(animator -> {
      if (!isLifecycleActive()) {
        pauseAnimation();
      }
    });
  }

  @Override
  public boolean setVisible(boolean visible, boolean restart) {
    if (visible) {
      resumeAnimation();
    } else {
      pauseAnimation();
    }
    // Called on every visibility change; the view tag in registerAttachListener keeps this to one
    // listener per view.
    registerAttachListener();
    return super.setVisible(visible, restart);
  }

  private boolean isLifecycleActive() {
    Activity activity = findActivity(context);
    if (activity == null) return false;
    // The casts require the Activity to be a LifecycleOwner whose lifecycle is a
    // LifecycleRegistry; any other Activity throws ClassCastException here.
    Lifecycle.State start = ((LifecycleRegistry) ((LifecycleOwner) activity).getLifecycle()).getCurrentState();
    // INITIALIZED and DESTROYED count as inactive.
    boolean started = start == Lifecycle.State.CREATED ||
        start == Lifecycle.State.RESUMED ||
        start == Lifecycle.State.STARTED;
    return hasCallbackAndVisible() && isAttachedToVisibleHierarchy() && started;
  }

  private boolean hasCallbackAndVisible() {
    Callback callback = getCallback();
    boolean hasCallback = callback != null;
    boolean isVisible = isVisible();
    return hasCallback && isVisible;
  }

  private boolean isAttachedToVisibleHierarchy() {
    View view = getCallbackView();
    if (view == null) {
      return false;
    }
    if (view.getVisibility() == View.VISIBLE) {
      ViewParent parent = view.getParent();
      if (parent == null) {
        return false;
      }
      while (parent != null) {
        boolean parentIsView = parent instanceof View;
        if (parentIsView && ((View) parent).getVisibility() != View.VISIBLE) {
          return false;
        }
        // Succeeds only when the walk ends at a parent that is not a View and has no parent. A
        // tree whose top is a View falls out of the loop and returns false.
        if (parent.getParent() == null && !parentIsView) {
          return true;
        } else {
          parent = parent.getParent();
        }
      }
      return false;
    } else {
      return false;
    }
  }

  private View getCallbackView() {
    Callback callback = getCallback();
    if (callback instanceof View) {
      return (View) callback;
    }
    return null;
  }

  private void registerAttachListener() {
    Callback callback = getCallback();
    if (!(callback instanceof View)) return;
    View view = (View) callback;
    if (view.getTag(R.id.drawable_call_back_register) == null) {
      // Any non-null value marks the view; the same tag id is used by SilentLoadingDrawable.
      view.setTag(R.id.drawable_call_back_register, Object.class);
      view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
        @Override
        public void onViewAttachedToWindow(View v) {
          // Re-attaching resumes only if every active condition holds, while detaching always
          // pauses.
          if (isLifecycleActive()) {
            resumeAnimation();
          }
        }

        @Override
        public void onViewDetachedFromWindow(View v) {
          pauseAnimation();
        }
      });
    }
  }

  /**
   * Unwraps ContextWrapper layers until an Activity is found; returns null on reaching a null or
   * non-wrapper context.
   */
  public static Activity findActivity(Context context) {
    while (context != null) {
      if (context instanceof Activity) {
        return (Activity) context;
      }
      if (context instanceof ContextWrapper) {
        context = ((ContextWrapper) context).getBaseContext();
      } else {
        return null;
      }
    }
    return null;
  }
}
