/*
 * Adapter that presents header views, then every item of a wrapped adapter, then footer views, as
 * one list. The header and footer lists are shared with the caller, so their sizes are read live
 * for every count and offset. Positions map to view types: headers use types from -1000 upward,
 * footers from -2000 upward, and the wrapped adapter must use types of zero or more. An observer
 * on the wrapped adapter re-sends its change notifications shifted by the header count. Lifecycle
 * callbacks for the wrapped adapter's own holders are routed to it.
 */
package com.welbeno.android.common.extend;

import android.database.Observable;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.welbeno.android.common.BaseRecyclerAdapter;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView adapter with header footer
 */
public class HeaderAndFooterAdapter extends BaseRecyclerAdapter<RecyclerView.ViewHolder> {
  protected RecyclerView.Adapter<RecyclerView.ViewHolder> wrappedAdapter;
  protected RecyclerView recyclerView;

  private List<ExtendRecyclerView.HeaderFooterItem> headers;
  private List<ExtendRecyclerView.HeaderFooterItem> footers;
  /**
   * When true, wrapInFrame sizes header and footer frames for a horizontal LinearLayoutManager.
   */
  private boolean horizontal = true;

  /**
   * Re-sends each change from the wrapped adapter to this adapter's observers. Positions are
   * shifted by the header count so they refer to the combined list.
   */
  private RecyclerView.AdapterDataObserver dataObserver = new RecyclerView.AdapterDataObserver() {
    @Override
    public void onChanged() {
      try {
        HeaderAndFooterAdapter.this.notifyDataSetChanged();
      } catch (NullPointerException e) {
        // If notifying throws NullPointerException, reflection reads the superclass's mObservable
        // field and its mObservers list, and passes a string for each observer to an outside call.
        // Any failure there is swallowed, so onChanged does not throw from this path.
        try {
          Field observableField = HeaderAndFooterAdapter.this.getClass().getSuperclass().getDeclaredField("mObservable");
          observableField.setAccessible(true);
          Object observable = observableField.get(HeaderAndFooterAdapter.this);
          if (!(observable instanceof Observable)) {
            throw new RuntimeException("unexpected" + observable);
          }
          Field observableObserversField = observable.getClass().getSuperclass().getDeclaredField("mObservers");
          observableObserversField.setAccessible(true);
          Object obj = observableObserversField.get(observable);
          if (obj instanceof ArrayList) {
            ArrayList observers = (ArrayList)obj;
            for (Object o : observers) {
              com.bytedance.router.f.a_2.b("HeaderAndFooterAdapter", "obsever " + o);
            }
          } else {
            throw new RuntimeException("unexpected mObservers" + obj);
          }
        } catch (Throwable ee) {
          // ignore
        }
      }
    }

    @Override
    public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
      // Wrapped positions shift by the header count. With 2 headers, a change at wrapped position
      // 5 becomes position 7.
      HeaderAndFooterAdapter.this.notifyItemRangeChanged(positionStart + getHeaderCount(), itemCount, payload);
    }

    @Override
    public void onItemRangeChanged(int positionStart, int itemCount) {
      HeaderAndFooterAdapter.this.notifyItemRangeChanged(positionStart + getHeaderCount(), itemCount);
    }

    @Override
    public void onItemRangeInserted(int positionStart, int itemCount) {
      HeaderAndFooterAdapter.this.notifyItemRangeInserted(positionStart + getHeaderCount(), itemCount);
    }

    @Override
    public void onItemRangeRemoved(int positionStart, int itemCount) {
      HeaderAndFooterAdapter.this.notifyItemRangeRemoved(positionStart + getHeaderCount(), itemCount);
    }

    @Override
    public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
      int headerCount = getHeaderCount();
      // A single moved item maps directly. A multi-item move is reported as a change over the
      // whole span it touches. For example, with 2 headers and a move from 1 to 4 of 3 items,
      // start is 3 and end is 4 + 2 + 3 = 9, so 6 items from position 3 are marked changed.
      if (itemCount == 1) {
        HeaderAndFooterAdapter.this.notifyItemMoved(fromPosition + headerCount, toPosition + headerCount);
        return;
      }
      int start = Math.min(fromPosition, toPosition) + headerCount;
      int end = Math.max(fromPosition, toPosition) + headerCount + itemCount;
      HeaderAndFooterAdapter.this.notifyItemRangeChanged(start, end - start);
    }
  };

  /**
   * @param headers header view list
   * @param footers footer view list
   * @param wrappedAdapter 将要被包装的adapter
   */
  public HeaderAndFooterAdapter(List<ExtendRecyclerView.HeaderFooterItem> headers,
                                List<ExtendRecyclerView.HeaderFooterItem> footers,
                                RecyclerView.Adapter wrappedAdapter) {
    // A null list is replaced by a new empty one. A non-null list is kept as the same object, so
    // later additions by the caller show up here.
    if (headers == null) {
      this.headers = new ArrayList<>();
    } else {
      this.headers = headers;
    }
    if (footers == null) {
      this.footers = new ArrayList<>();
    } else {
      this.footers = footers;
    }
    setWrappedAdapter(wrappedAdapter);
  }

  public void setWrappedAdapter(RecyclerView.Adapter<RecyclerView.ViewHolder> wrappedAdapter) {
    // Runs from the constructor too, where dataObserver is already set because field initializers
    // run before the constructor body. The observer moves from the old adapter to the new one, and
    // then a full refresh is sent.
    if (this.wrappedAdapter != null) {
      this.wrappedAdapter.unregisterAdapterDataObserver(dataObserver);
    }
    this.wrappedAdapter = wrappedAdapter;
    if (this.wrappedAdapter != null) {
      this.wrappedAdapter.registerAdapterDataObserver(dataObserver);
    }
    notifyDataSetChanged();
  }

  public RecyclerView.Adapter getWrappedAdapter() {
    return wrappedAdapter;
  }

  /**
   * Detaches a view from its ViewGroup parent so it can go into a new frame. Returns quietly for
   * null, parentless or non-ViewGroup cases, and swallows any exception from removeView.
   */
  public static void removeFromParent(View child) {
    if (child == null || child.getParent() == null) {
      return;
    }

    ViewParent parent = child.getParent();
    if (!(parent instanceof ViewGroup)) {
      return;
    }

    try {
      ((ViewGroup) parent).removeView(child);
    } catch (Exception e) {
      //ignore
    }
  }

  public int getHeaderCount() {
    return headers.size();
  }

  public int getFooterCount() {
    return footers.size();
  }


  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    // Footer types are -2000 + index, so any type below footerCount - 2000 is a footer. For
    // example, -1999 + 2000 gives footer 1. Footers are checked first because their types also
    // fall below the header bound.
    if (viewType < getFooterCount() - 2000) {
      return new HeaderFooterViewHolder(wrapInFrame(footers.get(viewType + 2000).view));
    }

    // Header types are -1000 + index, so type -999 maps to header 1. Every call builds a new frame
    // around the stored view.
    if (viewType < getHeaderCount() - 1000) {
      return new HeaderFooterViewHolder(wrapInFrame(headers.get(viewType + 1000).view));
    }

    if (wrappedAdapter != null) {
      return wrappedAdapter.onCreateViewHolder(parent, viewType);
    }

    // Returns null when there is no wrapped adapter and the type is neither a header nor a footer.
    return null;
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    // With no wrapped adapter, nothing is bound, not even the full-span setting for headers and
    // footers.
    if (wrappedAdapter == null) return;
    int headerCount = getHeaderCount();
    // Only positions inside the wrapped range go to the wrapped adapter, with the header offset
    // removed. For example, with 2 headers and 10 items, positions 2 to 11 become items 0 to 9.
    if (position >= headerCount && position < headerCount + wrappedAdapter.getItemCount()) {
      wrappedAdapter.onBindViewHolder(holder, position - headerCount);
    } else {
      // header or footer takes the full span
      ViewGroup.LayoutParams layoutParams = holder.itemView.getLayoutParams();
      if (layoutParams instanceof StaggeredGridLayoutManager.LayoutParams) {
        ((StaggeredGridLayoutManager.LayoutParams) layoutParams).setFullSpan(true);
      }
    }
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List<Object> payloads) {
    if (wrappedAdapter == null) return;
    // An empty payload list means a full bind, handled by the two-argument overload.
    if (payloads.isEmpty()) {
      onBindViewHolder(holder, position);
    } else {
      int headerCount = getHeaderCount();
      if (position >= headerCount && position < headerCount + wrappedAdapter.getItemCount()) {
        wrappedAdapter.onBindViewHolder(holder, position - headerCount, payloads);
      } else {
        // header or footer takes the full span
        ViewGroup.LayoutParams layoutParams = holder.itemView.getLayoutParams();
        if (layoutParams instanceof StaggeredGridLayoutManager.LayoutParams) {
          ((StaggeredGridLayoutManager.LayoutParams) layoutParams).setFullSpan(true);
        }
      }
    }
  }

  @Override
  public int getItemCount() {
    int wrappedCount = 0;
    if (wrappedAdapter != null) {
      wrappedCount = wrappedAdapter.getItemCount();
    }
    // The total is headers, plus wrapped items, plus footers; a null wrapped adapter counts as 0
    // items.
    return getHeaderCount() + getFooterCount() + wrappedCount;
  }

  @Override
  public int getItemViewType(int position) {
    int wrappedCount = 0;
    if (wrappedAdapter != null) {
      wrappedCount = wrappedAdapter.getItemCount();
    }

    int headerCount = getHeaderCount();
    if (position < headerCount) {
      return position - 1000;
    } else if (headerCount <= position && position < headerCount + wrappedCount) {
      int viewType;
      viewType = wrappedAdapter.getItemViewType(position - headerCount);
      // Negative wrapped types would collide with header and footer types, so they are rejected.
      if (viewType < 0) {
        throw new IllegalArgumentException("Your adapter's itemViewType must >= 0");
      }
      return viewType;
    } else {
      // The footer index is the position minus headers and wrapped items. For example, 2 headers,
      // 10 items and position 13 give 13 - 2000 - 12 = -1999, which is footer 1.
      return position - 2000 - headerCount - wrappedCount;
    }
  }

  @Override
  public void onAttachedToRecyclerView(RecyclerView recyclerView) {
    // Stored so wrapInFrame can read the layout manager when sizing frames; it is cleared on
    // detach.
    this.recyclerView = recyclerView;
    super.onAttachedToRecyclerView(recyclerView);
    if (wrappedAdapter != null) {
      wrappedAdapter.onAttachedToRecyclerView(recyclerView);
    }
  }

  @Override
  public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
    this.recyclerView = null;
    super.onDetachedFromRecyclerView(recyclerView);
    if (wrappedAdapter != null) {
      wrappedAdapter.onDetachedFromRecyclerView(recyclerView);
    }
  }

  @Override
  public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
    // Header and footer holders go to the base class. Every other holder was created by the
    // wrapped adapter and is forwarded to it.
    if (!HeaderFooterViewHolder.class.isInstance(holder)) {
      if (wrappedAdapter != null) {
        wrappedAdapter.onViewAttachedToWindow(holder);
      }
    } else {
      super.onViewAttachedToWindow(holder);
    }
  }

  @Override
  public boolean onFailedToRecycleView(RecyclerView.ViewHolder holder) {
    if (!HeaderFooterViewHolder.class.isInstance(holder)) {
      // Without a wrapped adapter, a failed recycle of an item holder reports false.
      return wrappedAdapter != null && wrappedAdapter.onFailedToRecycleView(holder);
    } else {
      return super.onFailedToRecycleView(holder);
    }
  }

  @Override
  public void onViewRecycled(RecyclerView.ViewHolder holder) {
    if (!HeaderFooterViewHolder.class.isInstance(holder)) {
      if (wrappedAdapter != null) {
        wrappedAdapter.onViewRecycled(holder);
      }
    } else {
      super.onViewRecycled(holder);
    }
  }

  @Override
  public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
    if (!HeaderFooterViewHolder.class.isInstance(holder)) {
      if (wrappedAdapter != null) {
        wrappedAdapter.onViewDetachedFromWindow(holder);
      }
    } else {
      super.onViewDetachedFromWindow(holder);
    }
  }

  private View wrapInFrame(View child) {
    // Defaults to full width and content height. Under a horizontal LinearLayoutManager it becomes
    // content width and full height.
    ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    if (horizontal && recyclerView != null) {
      RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
      if (manager != null && manager instanceof LinearLayoutManager) {
        if (((LinearLayoutManager) manager).getOrientation() == LinearLayoutManager.HORIZONTAL) {
          layoutParams = new ViewGroup.LayoutParams(
              ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
      }
    }
    RecyclerView view = recyclerView;
    if (view != null && view.getLayoutManager() != null) {
      // Converted through the layout manager so the params are its own type, such as
      // StaggeredGridLayoutManager.LayoutParams, which onBindViewHolder later sets to full span.
      layoutParams = view.getLayoutManager().generateLayoutParams(layoutParams);
    }

    // A view can have only one parent, so it is first detached from any earlier frame before going
    // into this new one.
    removeFromParent(child);
    FrameLayout frame = new FrameLayout(child.getContext());
    frame.addView(child);
    frame.setLayoutParams(layoutParams);
    return frame;
  }

  @Override
  public void registerAdapterDataObserver(RecyclerView.AdapterDataObserver observer) {
    // A null observer is reported to an outside call and is not registered.
    if (observer == null) {
      com.bytedance.router.f.a_2.b("HeaderAndFooterAdapter", "null observer");
      return;
    }
    super.registerAdapterDataObserver(observer);
  }

  /**
   * Marker type that lets the lifecycle callbacks tell header and footer holders apart from
   * wrapped items.
   */
  private static class HeaderFooterViewHolder extends RecyclerView.ViewHolder {
    HeaderFooterViewHolder(View itemView) {
      super(itemView);
    }
  }
}
