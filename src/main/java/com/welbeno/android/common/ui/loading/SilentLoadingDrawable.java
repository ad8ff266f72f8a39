/*
 * A looping Lottie loading drawable that behaves like LoadingDrawable, except that a failed asset
 * load is dropped without logging. The asset loads asynchronously and plays on success. setVisible
 * then resumes or pauses it, and the per-frame listener pauses it as soon as isLifecycleActive
 * reports the Activity, the callback view or any ancestor as not showing. An attach-state
 * listener, added once per host view, resumes on attach and pauses on detach.
 */
package com.welbeno.android.common.ui.loading;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.View;
import android.view.ViewParent;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;

import com.airbnb.lottie.LottieDrawable;
import com.airbnb.lottie.LottieCompositionFactory;
import com.welbeno.android.common_uicomponents.R;

public class SilentLoadingDrawable extends LottieDrawable {

  private final Context context;

  public SilentLoadingDrawable(Context context) {
    this(context, "common_loading.json");
  }

  public SilentLoadingDrawable(Context context, String path) {
    super();
    this.context = context;
    LottieCompositionFactory.fromAsset(context, path).addListener(lottieComposition -> {
      // Repeat count and composition are set before playAnimation so that the first play already
      // loops.
      setRepeatCount(ValueAnimator.INFINITE);
      setComposition(lottieComposition);
      playAnimation();
    }).addFailureListener(throwable -> {
    });
    // Pausing here stops a running animation within one frame of the host becoming inactive,
    // without the host calling anything.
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
    // Registration runs on each visibility change but adds a listener only the first time for a
    // given view.
    registerAttachListener();
    return super.setVisible(visible, restart);
  }

  private boolean isLifecycleActive() {
    Activity activity = findActivity(context);
    if (activity == null) return false;
    // Throws ClassCastException if the Activity is not a LifecycleOwner backed by a
    // LifecycleRegistry.
    Lifecycle.State start = ((LifecycleRegistry) ((LifecycleOwner) activity).getLifecycle()).getCurrentState();
    boolean started = start == Lifecycle.State.CREATED ||
        start == Lifecycle.State.RESUMED ||
        start == Lifecycle.State.STARTED;
    // All three must hold: a callback with the drawable visible, a visible ancestor chain, and a
    // state of CREATED, STARTED or RESUMED.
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
      // A view with no parent counts as detached.
      if (parent == null) {
        return false;
      }
      while (parent != null) {
        boolean parentIsView = parent instanceof View;
        if (parentIsView && ((View) parent).getVisibility() != View.VISIBLE) {
          return false;
        }
        // True only at a top parent that is not a View; reaching a View with no parent exits the
        // loop as false.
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
    // The tag check keeps one listener per view however often setVisible runs; the tag id is
    // shared with LoadingDrawable.
    if (view.getTag(R.id.drawable_call_back_register) == null) {
      view.setTag(R.id.drawable_call_back_register, Object.class);
      view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
        @Override
        public void onViewAttachedToWindow(View v) {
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
   * Returns the first Activity found by unwrapping base contexts, or null.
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
