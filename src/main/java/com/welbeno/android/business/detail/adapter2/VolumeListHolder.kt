/*
 * Builds the volume page with the base holder's list setup plus 24dp left and 12dp top padding,
 * keeping the list's existing right and bottom padding.
 */
package com.welbeno.android.business.detail.adapter2

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.welbeno.android.business.detail.adapter.ChapterListAdapter as BaseChapterAdapter
import com.welbeno.android.common.app.BaseApplication2

class VolumeListHolder(
    context: Context,
    mView: View,
    adapter: BaseChapterAdapter,
    scrollListener: RecyclerView.OnScrollListener?) :
    ChapterListHolder(context, mView, adapter, scrollListener) {

    init {
        // Each value rounds dp to pixels, for example at density 2 the left is 48 and the top is
        // 24.
        recyclerView.setPadding(
            (BaseApplication2.inst.resources.displayMetrics.density * 24 + 0.5f).toInt(),
            (BaseApplication2.inst.resources.displayMetrics.density * 12 + 0.5f).toInt(),
            recyclerView.paddingRight,
            recyclerView.paddingBottom
        )
    }

}
