/*
 * Adapts RecyclerView scroll callbacks to an AbsListView.OnScrollListener. Scroll states are
 * mapped one to one. Each scroll is turned into a first visible position, a visible count and an
 * item count, read from a LinearLayoutManager. The view argument passed on is always null, so the
 * wrapped listener must not use it.
 */
package com.welbeno.android.common.scroll;

import android.widget.AbsListView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public final class RecyclerScrollAdapter extends RecyclerView.OnScrollListener {

  private final AbsListView.OnScrollListener listener;

  public RecyclerScrollAdapter(AbsListView.OnScrollListener listener) {
    this.listener = listener;
  }

  /**
   * The -1 start values differ from any real item count (0 or more), so the first scroll is always
   * forwarded.
   */
  private int lastFirstVisible = -1;
  private int lastVisibleCount = -1;
  private int lastTotal = -1;

  @Override
  public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
    int canvasScrollState;

    switch (newState) {
      case RecyclerView.SCROLL_STATE_IDLE:
        canvasScrollState = AbsListView.OnScrollListener.SCROLL_STATE_IDLE;
        break;
      case RecyclerView.SCROLL_STATE_DRAGGING:
        canvasScrollState = AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL;
        break;
      case RecyclerView.SCROLL_STATE_SETTLING:
        canvasScrollState = AbsListView.OnScrollListener.SCROLL_STATE_FLING;
        break;
      default:
        // Unknown states map to Integer.MIN_VALUE instead of a real AbsListView state.
        canvasScrollState = Integer.MIN_VALUE;
    }

    listener.onScrollStateChanged(null, canvasScrollState);
  }

  @Override
  public void onScrolled(RecyclerView recycler, int dx, int dy) {
    try {
      // Needs a LinearLayoutManager and an attached adapter. With another layout manager or none,
      // the cast or the call throws, and the empty catch drops the event.
      LinearLayoutManager rLlm = (LinearLayoutManager) recycler.getLayoutManager();
      int firstVisible = rLlm.findFirstVisibleItemPosition();
      int lastVisible = rLlm.findLastVisibleItemPosition();
      // Example: 3 and 7 give 5, the five positions from 3 to 7 inclusive.
      int visibleCount = firstVisible == RecyclerView.NO_POSITION ? 0 : Math.abs(firstVisible - lastVisible) + 1;
      int totalCount = recycler.getAdapter().getItemCount();

      // Forwards only when one of the three numbers changed, so pixel scrolls within the same rows
      // do not rerun preloading.
      if (firstVisible != lastFirstVisible ||
          visibleCount != lastVisibleCount ||
          totalCount != lastTotal) {
        listener.onScroll(null, firstVisible, visibleCount, totalCount);
        this.lastFirstVisible = firstVisible;
        this.lastVisibleCount = visibleCount;
        this.lastTotal = totalCount;
      }
    } catch (Exception e) {
    }
  }
}
