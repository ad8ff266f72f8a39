/*
 * A RecyclerView that keeps lists of header and footer views. Whenever any exist, it wraps the
 * adapter given to setAdapter in a HeaderAndFooterAdapter that shares those same lists. Adding a
 * header or footer after an adapter is installed rewraps a plain adapter and refreshes it. The
 * view also reports first and last visible positions across linear, staggered and other layout
 * managers. When a layout manager that implements ScrollListenerHost is set, any pending
 * ScrollListeners are handed to it.
 */
package com.welbeno.android.common.extend;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.welbeno.android.common.AbsRecyclerView;

import java.util.ArrayList;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * RecyclerView扩展
 * <p>
 *   1. 实现和ListView一样的头部和脚部添加功能
 *   2. 增加滚动监听机制
 * </p>
 */
public class ExtendRecyclerView extends AbsRecyclerView {
  /**
   * The wrapper keeps this same list object, so adding to it changes the wrapper's item count
   * directly.
   */
  private ArrayList<HeaderFooterItem> headerViews = new ArrayList<>();
  private ArrayList<HeaderFooterItem> footerViews = new ArrayList<>();
  /**
   * Listeners waiting for a ScrollListenerHost layout manager. The list is emptied once they are
   * handed over.
   */
  private CopyOnWriteArrayList<ScrollListener> pendingListeners;
  /**
   * Reused buffer for span lookups. It is reallocated whenever its length differs from the span count.
   */
  private int[] spanPositions;

  public ExtendRecyclerView(Context context) {
    super(context);
  }

  public ExtendRecyclerView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public ExtendRecyclerView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
  }

  /**
   * 添加header view
   *
   * @param headerView header
   * @param data header 数据
   * @param isSelectable 未使用
   */
  public void addHeaderView(View headerView, Object data, boolean isSelectable) {
    HeaderFooterItem item = new HeaderFooterItem(headerView);
    item.data = data;
    headerViews.add(item);
    RecyclerView.Adapter adapter = super.getAdapter();
    if (adapter != null) {
      // A plain adapter is wrapped now that a header exists. An adapter that is already a wrapper
      // shares headerViews, so it only needs a refresh.
      if (!HeaderAndFooterAdapter.class.isInstance(adapter)) {
        setAdapter(adapter);
      }
      // adapter still names the instance read before re-wrapping, so notifyDataSetChanged() is
      // called on it, not on a new wrapper.
      adapter.notifyDataSetChanged();
    }
  }

  /**
   * Add a header view.
   */
  public void addHeaderView(View header) {
    this.addHeaderView(header, null, true);
  }

  public int getHeaderViewsCount() {
    return this.headerViews.size();
  }

  /**
   * 添加footer view
   *
   * @param footerView footer
   * @param data footer 数据
   * @param isSelectable 未使用
   */
  public void addFooterView(View footerView, Object data, boolean isSelectable) {
    HeaderFooterItem item = new HeaderFooterItem(footerView);
    item.data = data;
    footerViews.add(item);
    RecyclerView.Adapter adapter = super.getAdapter();
    if (adapter != null) {
      if (!HeaderAndFooterAdapter.class.isInstance(adapter)) {
        // Same wrap-then-notifyDataSetChanged() sequence as addHeaderView.
        setAdapter(adapter);
      }
      adapter.notifyDataSetChanged();
    }
  }

  /**
   * Add a footer view.
   */
  public void addFooterView(View footer) {
    this.addFooterView(footer, null, true);
  }

  public int getFooterViewsCount() {
    return this.footerViews.size();
  }

  @Override
  public void setAdapter(RecyclerView.Adapter adapter) {
    // Wraps only when at least one header or footer exists and the adapter is not already a
    // wrapper, so wrappers never nest. A null adapter is also wrapped when headers or footers
    // exist.
    if ((headerViews.size() > 0 || footerViews.size() > 0)
        && !HeaderAndFooterAdapter.class.isInstance(adapter)) {
      adapter = new HeaderAndFooterAdapter(headerViews, footerViews, adapter);
    }
    super.setAdapter(adapter);
  }

  public RecyclerView.Adapter getOriginAdapter() {
    RecyclerView.Adapter adapter = super.getAdapter();
    // Returns the inner adapter when the installed one is a wrapper with a non-null inner adapter.
    // Otherwise it returns the installed adapter itself, which may be null.
    if (HeaderAndFooterAdapter.class.isInstance(adapter)) {
      RecyclerView.Adapter wrappedAdapter = ((HeaderAndFooterAdapter)adapter).getWrappedAdapter();
      if (wrappedAdapter != null) {
        adapter = wrappedAdapter;
      }
    }
    return adapter;
  }
  public int getCount() {
    RecyclerView.Adapter adapter = getAdapter();
    return adapter != null ? adapter.getItemCount() : 0;
  }

  public int getFirstVisiblePosition() {
    if (getChildCount() > 0) {
      // Takes the first attached child, which may be a header or a partly visible item. Returns -1
      // when there are no children.
      return getChildAdapterPosition(getChildAt(0));
    }
    return -1;
  }

  public int getFirstVisiblePositionWithoutHideItem() {
    RecyclerView.LayoutManager layoutManager = getLayoutManager();
    // This branch also covers GridLayoutManager, which extends LinearLayoutManager.
    if (layoutManager instanceof LinearLayoutManager) {
      return ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition();
    } else if (layoutManager instanceof StaggeredGridLayoutManager) {
      StaggeredGridLayoutManager staggeredGridLayoutManager = (StaggeredGridLayoutManager) layoutManager;
      int spanCount = staggeredGridLayoutManager.getSpanCount();
      // Guards the array allocation against a span count of zero or less.
      if (spanCount <= 0) {
        return -1;
      }
      if (spanPositions == null || spanPositions.length != spanCount) {
        spanPositions = new int[spanCount];
      }
      staggeredGridLayoutManager.findFirstVisibleItemPositions(spanPositions);
      // The smallest first-visible position across spans. For example, spans reporting {4, 2, 5}
      // give 2.
      return StaggeredPositionUtils.findMinPosition(spanPositions);
    } else if (getChildCount() > 0) {
      return getChildAdapterPosition(getChildAt(0));
    } else {
      return -1;
    }
  }

  public int getLastVisiblePosition() {
    RecyclerView.LayoutManager layoutManager = getLayoutManager();
    if (layoutManager instanceof LinearLayoutManager) {
      return ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
    } else if (layoutManager instanceof StaggeredGridLayoutManager) {
      StaggeredGridLayoutManager staggeredGridLayoutManager = (StaggeredGridLayoutManager) layoutManager;
      int spanCount = staggeredGridLayoutManager.getSpanCount();
      if (spanCount <= 0) {
        return -1;
      }
      if (spanPositions == null || spanPositions.length != spanCount) {
        spanPositions = new int[spanCount];
      }
      staggeredGridLayoutManager.findLastVisibleItemPositions(spanPositions);
      // The largest last-visible position across spans. For example, {7, 9, 8} gives 9.
      return StaggeredPositionUtils.findMaxPosition(spanPositions);
    } else if (getChildCount() > 0) {
      return getChildAdapterPosition(getChildAt(getChildCount() - 1));
    } else {
      return -1;
    }
  }

  @Override
  public void setLayoutManager(RecyclerView.LayoutManager layoutManager) {
    super.setLayoutManager(layoutManager);
    // Listeners stay pending unless the new manager is a ScrollListenerHost. If it is, each
    // listener is added and the pending list is cleared, so only the first such manager receives
    // them.
    if (!(layoutManager instanceof ScrollListenerHost)
        || CollectionUtils.isNullOrEmpty(pendingListeners)) return;
    for (ScrollListener listener : pendingListeners) {
      ((ScrollListenerHost)layoutManager).addScrollListener(listener);
    }
    pendingListeners.clear();
  }

  /**
   * Returns the live list. Adding through it skips the wrap and notifyDataSetChanged() done by
   * addHeaderView.
   */
  public ArrayList<HeaderFooterItem> getHeaderView() {
    return headerViews;
  }

  public ArrayList<HeaderFooterItem> getFooterView() {
    return footerViews;
  }

  /**
   * Pairs a header or footer view with an arbitrary data object given when it is added.
   */
  public static class HeaderFooterItem {
    public View view;
    public Object data;

    public HeaderFooterItem(View view) {
      this.view = view;
    }
  }

}
