/*
 * Lets ItemPreloadScrollListener work on a RecyclerView by wrapping it in a RecyclerScrollAdapter
 * and forwarding each onScrolled call to that adapter. Only onScrolled is forwarded.
 */
package com.welbeno.android.common.scroll;

import androidx.recyclerview.widget.RecyclerView;

public final class RecyclerPreloadScrollListener<T> extends RecyclerView.OnScrollListener {

    private final RecyclerScrollAdapter adapter;

    public RecyclerPreloadScrollListener(ResultCallback<T> visibleItemListener,
                                         ItemPreloadScrollListener.ItemProvider<T> itemProvider, int preloadCount) {
        ItemPreloadScrollListener<T> preloadListener = new ItemPreloadScrollListener<>(visibleItemListener,
                itemProvider, preloadCount);
        // The preload listener is reachable only through the adapter, so its fetched range lasts
        // as long as this listener.
        this.adapter = new RecyclerScrollAdapter(preloadListener);
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        adapter.onScrolled(recyclerView, dx, dy);
    }

}
