/*
 * Turns list scroll events into preload callbacks. From the first visible position it infers the
 * scroll direction and picks the next preloadCount positions ahead. Each item getItemsAt returns
 * for those positions goes to the ResultCallback, in scroll order. The last fetched range is kept,
 * so scrolling further the same way fetches only positions not yet covered. Only onScroll does
 * work.
 */
package com.welbeno.android.common.scroll;

import android.widget.AbsListView;

import java.util.ArrayDeque;
import java.util.List;
import java.util.Queue;

/**
 * 列表预加载回调
 * <p/>
 * 由于 Android 列表滑动没有提供方向标记，需要自行通过 scroll 事件记录位置坐标计算
 */
public class ItemPreloadScrollListener<T> implements AbsListView.OnScrollListener {

    private final ResultCallback<T> visibleItemListener;
    private final ItemProvider<T> itemProvider;

    // 对象池
    private final PlaceholderPool placeholderPool;
    // 预加载的 item 个数
    private final int preloadCount;

    /**
     * Half-open range [prefetchStart, prefetchEnd) of the positions last fetched, clamped to the
     * list size. The next call uses it to skip positions already handed out.
     */
    private int prefetchStart;
    private int prefetchEnd;
    private int totalCount;


    /**
     * Starts at -1 so that the first onScroll, at position 0 or more, counts as scrolling down.
     */
    private int lastFirstVisible = -1;

    private boolean scrollingDown = true;

    public ItemPreloadScrollListener(ResultCallback<T> visibleItemListener,
                                     ItemProvider<T> itemProvider, int preloadCount) {
        this.visibleItemListener = visibleItemListener;
        this.itemProvider = itemProvider;
        this.preloadCount = preloadCount;
        this.placeholderPool = new PlaceholderPool(preloadCount + 1);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                         int newTotalCount) {
        this.totalCount = newTotalCount;
        // A larger first visible position means scrolling down, and preloading starts just past
        // the last visible row; otherwise it runs upward from the first visible row. Example:
        // first visible 10, 5 visible, preloadCount 3, scrolling down gives positions 15 to 17.
        if (firstVisibleItem > lastFirstVisible) {
            // <-
            updateScrollDirection(firstVisibleItem + visibleItemCount, true);
        } else if (firstVisibleItem <= lastFirstVisible) {
            // ->
            updateScrollDirection(firstVisibleItem, false);
        }
        lastFirstVisible = firstVisibleItem;
    }

    private void updateScrollDirection(int start, boolean scrollingDown) {
        if (this.scrollingDown != scrollingDown) {
            this.scrollingDown = scrollingDown;
            onDirectionChanged();
        }
        // Scrolling down puts end above start and scrolling up puts it below; prefetchRange reads
        // the direction from that order.
        int end = scrollingDown ? start + preloadCount : start - preloadCount;
        prefetchRange(start, end);
    }

    private void prefetchRange(int start, int end) {
        int prefetchStart;
        int prefetchEnd;

        // Going down, start is raised to the old prefetchEnd so fetched positions are skipped;
        // going up, end is lowered to the old prefetchStart. Example: old range [15,18) and a new
        // call (16,19) fetch only 18.
        if (start < end) {
            prefetchStart = Math.max(this.prefetchEnd, start);
            prefetchEnd = end;
        } else {
            prefetchStart = end;
            prefetchEnd = Math.min(this.prefetchStart, start);
        }

        // The end is capped at totalCount, and the start is kept between 0 and totalCount. An
        // empty result runs no loop, but the stored range still moves.
        prefetchEnd = Math.min(totalCount, prefetchEnd);
        prefetchStart = Math.min(totalCount, Math.max(0, prefetchStart));

        if (start < end) {
            for (int i = prefetchStart; i < prefetchEnd; i++) {
                List<T> holders = itemProvider.getItemsAt(i);
                prefetchItems(holders, i, true);
            }
        } else {
            // Scrolling up visits positions from the nearest to the farthest, and the forward flag
            // reaches the callback unchanged.
            for (int i = prefetchEnd - 1; i >= prefetchStart; i--) {
                List<T> holders = itemProvider.getItemsAt(i);
                prefetchItems(holders, i, false);
            }
        }
        this.prefetchStart = prefetchStart;
        this.prefetchEnd = prefetchEnd;
    }

    /**
     * Items within one position follow the same direction order. The list must be non-null, while
     * null entries in it are skipped by prefetchItem.
     */
    private void prefetchItems(List<T> holders, int position, boolean forward) {
        int size = holders.size();
        if (forward) {
            for (int i = 0; i < size; i++) {
                prefetchItem(holders.get(i), position, i, forward);
            }
        } else {
            for (int i = size - 1; i >= 0; i--) {
                prefetchItem(holders.get(i), position, i, forward);
            }
        }
    }

    private void prefetchItem(T holder, int position, int subPosition, boolean forward) {
        if (holder == null) {
            return;
        }
        visibleItemListener.onResult(holder, forward);
    }

    private void onDirectionChanged() { /* no-op */

    }

    /**
     * Supplies the items to preload for one adapter position; an empty list preloads nothing.
     */
    public interface ItemProvider<T> {
        List<T> getItemsAt(int position);
    }

    private static final class PoolItem {

    }

    private static final class PlaceholderPool {
        final Queue<PoolItem> pool;

        PlaceholderPool(int size) {
            pool = new ArrayDeque<>(size);
            for (int i = 0; i < size; i++) {
                pool.offer(new PoolItem());
            }
        }
    }
}
