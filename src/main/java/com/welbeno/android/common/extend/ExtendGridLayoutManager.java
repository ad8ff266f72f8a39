/*
 * A GridLayoutManager that tells registered ScrollListeners how much of each vertical or
 * horizontal scroll the grid could not consume. It also smooth-scrolls to a position along the
 * vertical axis only. Listeners come in through ScrollListenerHost and are kept in a copy-on-write
 * list that is created on the first add. Predictive item animations are turned off.
 */
package com.welbeno.android.common.extend;

import android.content.Context;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

import java.util.concurrent.CopyOnWriteArrayList;

public class ExtendGridLayoutManager extends GridLayoutManager implements ScrollListenerHost {
  private CopyOnWriteArrayList<ScrollListener> scrollListeners;

  public ExtendGridLayoutManager(Context context, AttributeSet attrs, int defStyleAttr,
      int defStyleRes) {
    super(context, attrs, defStyleAttr, defStyleRes);
  }

  @Override
  public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
    int consumed = super.scrollVerticallyBy(dy, recycler, state);
    if (!CollectionUtils.isNullOrEmpty(scrollListeners)) {
      // The part of the scroll left over past the edge. For example, dy 50 with 30 consumed gives
      // 20. A scroll that is fully consumed gives 0 and notifies no one.
      int unused = dy - consumed;
      if (unused != 0) {
        for (ScrollListener scrollListener : scrollListeners) {
          scrollListener.onOverScrollVertical(unused);
        }
      }
    }
    return consumed;
  }

  @Override
  public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
    int consumed = super.scrollHorizontallyBy(dx, recycler, state);
    if (!CollectionUtils.isNullOrEmpty(scrollListeners)) {
      int unused = dx - consumed;
      if (unused != 0) {
        for (ScrollListener scrollListener : scrollListeners) {
          scrollListener.onOverScrollHorizontal(unused);
        }
      }
    }
    return consumed;
  }

  @Override
  public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, final int position) {
    LinearSmoothScroller linearSmoothScroller = new LinearSmoothScroller(recyclerView.getContext()) {
      @Override
      public PointF computeScrollVectorForPosition(int targetPosition) {
        final int direction;
        // With no children attached, the direction is -1 (toward the start). Otherwise it is -1
        // when the target comes before the first attached child's adapter position, else 1. For
        // example, a first child at 10 and a target of 3 gives -1.
        if (getChildCount() == 0) {
          direction = -1;
        } else {
          direction = targetPosition < getPosition(getChildAt(0)) ? -1 : 1;
        }
        if (direction == 0) {
          return null;
        }
        return new PointF(0, direction);
      }

      @Override
      public int calculateDyToMakeVisible(View view, int snapPreference) {
        // Snap preference is forced to 0 (SNAP_TO_ANY), so the scroll stops once the target view
        // is fully visible instead of aligning it to the start or end.
        return super.calculateDyToMakeVisible(view, 0);
      }
    };
    linearSmoothScroller.setTargetPosition(position);
    startSmoothScroll(linearSmoothScroller);
  }

  @Override
  public void addScrollListener(ScrollListener listener) {
    if (listener == null) return;
    if (scrollListeners == null) {
      scrollListeners = new CopyOnWriteArrayList<>();
    } else {
      // A null listener is ignored, and a listener already in the list is not added a second time.
      if (scrollListeners.contains(listener)) return;
    }
    scrollListeners.add(listener);
  }

  @Override
  public boolean supportsPredictiveItemAnimations() {
    return false;
  }
}
