package com.welbeno.android.business.feed

import com.welbeno.android.busuness.feed.api.OnCellsUpdatedListener
import com.welbeno.android.common.stats.Countable

class FilterFeedInterceptor : OnCellsUpdatedListener {

    // Drops cells whose view type has no registered delegate.
    override fun onCellsUpdated(data: MutableList<Countable>) {
        // Reading FeedDelegateRegistry here runs its init on first use, which registers every
        // delegate.
        data.removeAll { !FeedDelegateRegistry.isRegisteredType(it.getCount()) }
    }
}
