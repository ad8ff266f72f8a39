/*
 * Builds the episode page by adding a header with status, hint and update-time text above the
 * chapters, plus an 8dp bottom gap under each item view. The outer adapter fills the header once,
 * through bindStatus and bindUpdateTime, when it creates this holder.
 */
package com.welbeno.android.business.detail.adapter2

import android.content.Context
import android.graphics.Rect
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.welbeno.android.business.detail.adapter.ChapterListAdapter as BaseChapterAdapter
import com.welbeno.android.common.app.BaseApplication2
import com.welbeno.android.common.ui.textview.TypefaceTextView
import com.welbeno.android.business_detail_detail_impl.R

class EpisodeListHolder(
    context: Context,
    mView: View,
    adapter: BaseChapterAdapter,
    scrollListener: RecyclerView.OnScrollListener?) :
    ChapterListHolder(context, mView, adapter, scrollListener) {

    /**
     * Inflated with the list as parent for its layout params but not attached to it; addHeaderView
     * is what puts it into the list.
     */
    private val headerView: View = LayoutInflater.from(context).inflate(R.layout.layout_comic_detail_rv_header,
        recyclerView, false)
    private val statusView: TextView = headerView.findViewById(R.id.detail_rv_header_status_tv)
    private val statusHintView: TextView = headerView.findViewById(R.id.statusHint)
    private val updateTimeView: TypefaceTextView = headerView.findViewById(R.id.updateTimeHint)

    init {
        recyclerView.addHeaderView(headerView)
        recyclerView.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(
                outRect: Rect,
                view: View,
                parent: RecyclerView,
                state: RecyclerView.State
            ) {
                super.getItemOffsets(outRect, view, parent, state)
                // 8dp is rounded to the nearest pixel. Density 2.625 gives 21.5, so 21; density 3
                // gives 24.5, so 24.
                outRect.bottom = (BaseApplication2.inst.resources.displayMetrics.density * 8 + 0.5f).toInt()
            }
        })
    }

    /**
     * A null argument keeps that view's current text instead of clearing it.
     */
    fun bindStatus(status: String?, hint: String?) {
        status?.let {
            statusView.text = it
        }
        hint?.let {
            statusHintView.text = it
        }
    }

    /**
     * A null hint hides the view. A non-null hint sets the text and shows the view.
     */
    fun bindUpdateTime(hint: String?) {
        if (hint == null) {
            updateTimeView.visibility = View.GONE
        } else {
            updateTimeView.text = hint
            updateTimeView.visibility = View.VISIBLE
        }
    }

}
