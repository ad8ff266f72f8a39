/*
 * A LinearLayoutManager that reports to each registered ScrollListener, on every scroll step,
 * either how far the scroll ran past the edge or that it was fully consumed. It also runs
 * position-based smooth scrolls whose speed depends on distance. A ScrollEndListener, held weakly,
 * can be set before smoothScrollToPosition. That call hands it to a PositionSmoothScroller, which
 * reports the start and end, and then clears the stored reference so the listener applies to only
 * one scroll.
 */
package com.welbeno.android.common.extend;

import android.content.Context;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

import java.lang.ref.WeakReference;
import java.util.concurrent.CopyOnWriteArrayList;

public class ExtendLinearLayoutManager extends LinearLayoutManager implements ScrollListenerHost {
  private CopyOnWriteArrayList<ScrollListener> scrollListeners;
  /**
   * A weak reference, so a listener waiting here does not keep its owner reachable. get() returns
   * null once the listener has been collected.
   */
  private WeakReference<ScrollEndListener> scrollEndListenerRef;
  private boolean suppressFocusScroll;

  public ExtendLinearLayoutManager(Context context) {
    super(context);
  }

  public ExtendLinearLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
    super(context, attrs, defStyleAttr, defStyleRes);
  }

  @Override
  public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, final int position) {
    ScrollEndListener listener = scrollEndListenerRef != null ? scrollEndListenerRef.get() : null;
    smoothScrollWithListener(recyclerView, state, position, listener);
    // Clearing after the start makes the listener one-shot. The scroller has already taken its own
    // strong reference to it.
    setScrollEndListener(null);
  }

  @Override
  public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
    int consumed = super.scrollVerticallyBy(dy, recycler, state);

    if (!CollectionUtils.isNullOrEmpty(scrollListeners)) {
      int unused = dy - consumed;
      // Each listener gets exactly one callback per step: the overscroll amount when dy was not
      // fully consumed, otherwise onScrollConsumed. For example, dy -40 with -10 consumed passes
      // -30.
      for (ScrollListener scrollListener : scrollListeners) {
        if (unused != 0) {
          scrollListener.onOverScrollVertical(unused);
        } else {
          scrollListener.onScrollConsumed();
        }
      }
    }
    return consumed;
  }

  @Override
  public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
    int consumed = super.scrollHorizontallyBy(dx, recycler, state);
    // Same per-listener rule as the vertical case, applied to dx.
    if (!CollectionUtils.isNullOrEmpty(scrollListeners)) {
      int unused = dx - consumed;
      for (ScrollListener scrollListener : scrollListeners) {
        if (unused != 0) {
          scrollListener.onOverScrollHorizontal(unused);
        } else {
          scrollListener.onScrollConsumed();
        }
      }
    }
    return consumed;
  }

  @Override
  public void addScrollListener(ScrollListener listener) {
    if (listener == null) return;
    if (scrollListeners == null) {
      scrollListeners = new CopyOnWriteArrayList<>();
    } else {
      if (scrollListeners.contains(listener)) return;
    }
    scrollListeners.add(listener);
  }

  public void setScrollEndListener(ScrollEndListener listener) {
    // The old reference is always cleared. Passing null leaves the field holding that cleared
    // reference, so later reads get null.
    if (scrollEndListenerRef != null) {
      scrollEndListenerRef.clear();
    }

    if (listener != null) {
      scrollEndListenerRef = new WeakReference<>(listener);
    }
  }

  public void smoothScrollWithListener(RecyclerView recyclerView,
      RecyclerView.State state, final int position, ScrollEndListener listener) {
    // Clamp the target position to [0, getItemCount() - 1]
    int firstVisiblePosition = Math.max(0, Math.min(position, getItemCount() - 1));
    // With getItemCount() at 5, position 9 becomes 4 and -3 becomes 0. With getItemCount() at 0, the target is 0.
    PositionSmoothScroller linearSmoothScroller = new PositionSmoothScroller(recyclerView.getContext(),
            firstVisiblePosition,
            listener);
    startSmoothScroll(linearSmoothScroller);
  }

  @Override
  public boolean supportsPredictiveItemAnimations() {
    return false;
  }

  /**
   * When suppressFocusScroll is set, the focus request is reported as handled
   * so that no scroll to the focused child happens.
   */
  @Override
  public boolean onRequestChildFocus(RecyclerView parent, RecyclerView.State state, View child, View
          focused) {
    return suppressFocusScroll || super.onRequestChildFocus(parent, state, child, focused);
  }

  /**
   * Smooth scroller for a single target position. Its speed is set from how far the target lies
   * from the first visible item, and it reports start and end to an optional ScrollEndListener.
   */
  public class PositionSmoothScroller extends LinearSmoothScroller {
    private final float speedFactor;
    private ScrollEndListener listener;

    public PositionSmoothScroller(Context context, int position, ScrollEndListener listener) {
      super(context);
      setTargetPosition(position);
      // Computed after setTargetPosition(position), because calculateSpeedPerPixel reads
      // getTargetPosition(). The final field
      // fixes the factor for this scroller.
      speedFactor = calculateSpeedPerPixel(context.getResources().getDisplayMetrics());
      this.listener = listener;
    }

    @Override
    protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
      int startScrollPosition = getTargetPosition();
      int firstVisibleItemPosition = ExtendLinearLayoutManager.this.findFirstVisibleItemPosition();
      float distance = Math.abs(startScrollPosition - firstVisibleItemPosition);

      // Milliseconds per inch shrink with distance and are floored at 1, then divided by
      // densityDpi to give milliseconds per pixel. For example, distance 24 gives 8 / densityDpi,
      // and distance 108 or more gives 1 / densityDpi, so far targets move faster per pixel. With
      // nothing visible, the first position is -1, so the distance is target + 1.
      float smoothPixels = 10f - distance / 12;
      smoothPixels = Math.max(smoothPixels, 1f);
      return smoothPixels / displayMetrics.densityDpi;
    }

    @Override
    protected int calculateTimeForScrolling(int dx) {
      // Uses the factor fixed at construction rather than recomputing it. For example, 300 px at
      // 8/480 ms per px gives ceil(5.0) = 5 ms.
      return (int) Math.ceil(Math.abs(dx) * speedFactor);
    }

    @Override
    public PointF computeScrollVectorForPosition(int targetPosition) {
      // Direction comes from the layout manager, which accounts for its orientation and reverse
      // layout.
      return ExtendLinearLayoutManager.this.computeScrollVectorForPosition(targetPosition);
    }

    @Override
    protected void onStart() {
      // The start callback fires before super.onStart() runs.
      if (listener != null) {
        listener.onScrollStart();
      }
      super.onStart();
    }

    @Override
    protected void onStop() {
      super.onStop();
      if (listener != null) {
        listener.onScrollEnd();
        // The listener is dropped after onScrollEnd, so a repeated onStop cannot report the end
        // twice.
        listener = null;
      }
    }
  }
}
