/*
 * Walks the rows that a LinearLayoutManager currently shows and asks each ComicPageHolder among
 * them to refresh its purchase mask. Other layout managers and holder types are ignored.
 */
package com.welbeno.android.business.reader.exposure

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.welbeno.android.business.reader.sdk.page.ComicPageHolder

object ExposureHelper {

    fun exposeVisibleItems(recyclerView: RecyclerView) {
        val layoutManager = recyclerView.layoutManager
        if (layoutManager is LinearLayoutManager) {
            val firstItemPos = layoutManager.findFirstVisibleItemPosition()
            val lastItemPos = layoutManager.findLastVisibleItemPosition()
            // The range includes both ends, and positions without a holder of that type are
            // skipped by the safe cast.
            for (index in firstItemPos..lastItemPos) {
                (recyclerView.findViewHolderForLayoutPosition(index) as? ComicPageHolder)?.let {
                    it.refreshPurchaseMask()
                }
            }
        }
    }
}
