/*
 * Shows recently read books in a list and keeps a floating time hint matched to the scroll
 * position. An adapter data observer rescans the adapter's items after every change to record
 * where the StickTimeItem entries sit. processTimeSticker compares the last visible position with
 * those indices and copies the matching item's text into the hint view. A RecentChangeListener,
 * added in refreshGenre and removed in onPause, resubmits adapter data and toggles the empty view.
 * The adapter is created in onCreate, so it must exist before initView registers the observer.
 */
package com.welbeno.android.business.bookshelf.component.recent

import android.os.Bundle
import android.view.View
import android.widget.RelativeLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.welbeno.android.business.bookshelf.component.AbsSubGenreFragment
import com.welbeno.android.business.bookshelf.component.SelectableBookAdapter
import com.welbeno.android.business.bookshelf.tracking.BookshelfTracker
import com.welbeno.android.business_bookshelf_shelf_impl.R
import com.welbeno.android.common.extend.ExtendRecyclerView
import com.welbeno.android.common.extensions.setGone
import com.welbeno.android.common.extensions.setVisible
import com.welbeno.android.model.MediaBookGenre
import com.alvabex.lib.track.TrackNode

class RecentGenreFragment : AbsSubGenreFragment(), TrackNode {
    private lateinit var genreAdapter: ShelfRecentAdapter
    /**
     * -1 means no position recorded yet; the guard in processTimeSticker and its change check both
     * read this value.
     */
    private var lastVisiblePosition = -1

    // 第一个粘性头部的索引
    private var headerIndex = -1

    // 后续粘性头部的索引
    private var stickyIndex = -1

    private val scrollObserver = object : RecyclerView.AdapterDataObserver() {
        override fun onChanged() {
            // 重置可见性检查相关变量
            lastVisiblePosition = -1
            // A full data change resets the stored position so a stale value cannot block the next
            // processTimeSticker call.
            updateStickyState()
        }

        override fun onItemRangeChanged(positionStart: Int, itemCount: Int) {
            updateStickyState()
        }

        override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
            updateStickyState()
        }

        override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) {
            updateStickyState()
        }

        override fun onItemRangeMoved(fromPosition: Int, toPosition: Int, itemCount: Int) {
            updateStickyState()
        }

        // Both indices are cleared and then rebuilt from a copy of the items. Each StickTimeItem
        // after the first overwrites stickyIndex, so it ends on the last one. Example: sticky
        // items at 0 and 3 give headerIndex 0 and stickyIndex 3, and a single sticky item leaves
        // stickyIndex at -1.
        private fun updateStickyState() {
            if (genreAdapter.itemCount == 0) {
                headerIndex = -1
                stickyIndex = -1
                return
            }
            headerIndex = -1
            stickyIndex = -1
            // 获取需要粘性头部的索引
            genreAdapter.getItemsCopy().withIndex().forEach {
                if (it.value is StickTimeItem) {
                    if (headerIndex == -1) {
                        headerIndex = it.index
                    } else {
                        stickyIndex = it.index
                    }
                }
            }
        }
    }

    private val emptyStateListener = object : RecentChangeListener {
        override fun onChanged() {
            // The empty view is shown when no items remain after submitData and hidden otherwise.
            // requireView throws if the fragment currently has no view.
            genreAdapter.submitData()
            if (genreAdapter.itemCount <= 0) {
                requireView().findViewById<RelativeLayout>(R.id.shelfEmptyView)?.setVisible()
            } else {
                requireView().findViewById<RelativeLayout>(R.id.shelfEmptyView)?.setGone()
            }
        }
    }

    override fun getTabPosition(): Int {
        // Falls back to MediaBookGenre.OTHER.value when the view model or its value is null.
        return getShelfViewModel()
            ?.recentDisplayType?.value ?: MediaBookGenre.OTHER.value
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        genreAdapter = ShelfRecentAdapter(this, getShelfViewModel())
    }

    override fun initView(contentView: View) {
        super.initView(contentView)
        // The spacing decoration is added only while a context is attached.
        context?.let { ctx ->
            requireView().findViewById<ExtendRecyclerView>(R.id.shelfGenreRecyclerView)
                .addItemDecoration(SpacingItemDecoration(ctx))
        }
        genreAdapter.registerAdapterDataObserver(scrollObserver)
    }

    /**
     * 同步最近阅读书籍的数量
     */
    override fun updateSelectionState() {
        // Stores null when the view model or its recent list is null.
        getShelfViewModel()?.selectedCount?.value = getShelfViewModel()?.recentItems?.size
    }

    override fun processTimeSticker(isVisible: Boolean) {
        val adapter = genreAdapter
        val layoutManager =
            (requireView().findViewById<ExtendRecyclerView>(R.id.shelfGenreRecyclerView).layoutManager as LinearLayoutManager)

        // 确保adapter和数据有效
        if (adapter.itemCount == 0 || lastVisiblePosition + 1 >= adapter.itemCount) {
            return
        }
        // 只有在可见性发生变化或位置发生变化时才处理
        if (lastVisiblePosition != layoutManager.findLastVisibleItemPosition() || isVisible) {
            lastVisiblePosition = layoutManager.findLastVisibleItemPosition()
            // 有多个粘性时
            if (lastVisiblePosition >= stickyIndex && stickyIndex != -1) {
                val item = adapter.getItemAt(stickyIndex)
                if (item is StickTimeItem) {
                    getHintView()?.text = item.text
                }
            } else if (lastVisiblePosition >= headerIndex) {
                val item = adapter.getItemAt(headerIndex)
                if (item is StickTimeItem) {
                    getHintView()?.text = item.text
                }
            }
        }
    }

    override fun createLayoutManager(): RecyclerView.LayoutManager {
        return LinearLayoutManager(context)
    }

    override fun refreshGenre() {
        // Paired with removeObserver in onPause, so the listener is active only between these
        // calls.
        ShelfRecentAdapter.addObserver(emptyStateListener)
    }

    override fun onResume() {
        super.onResume()
        // 恢复时根据选中状态更新菜单项
        getShelfViewModel()?.selectAll?.value = genreAdapter.hasMore
        getShelfViewModel()?.hasBooks?.value = genreAdapter.itemCount > 0
        // 主动触发可见性变化回调
        if (genreAdapter.itemCount > 0 && isShownToUser()) {
            processTimeSticker(true)
        }
    }

    override fun getPageName(): String {
        return BookshelfTracker.getGenreTabName(getTabPosition())
    }

    override fun getAdapter(): SelectableBookAdapter<*> {
        return genreAdapter
    }

    override fun onPause() {
        super.onPause()
        ShelfRecentAdapter.removeObserver(emptyStateListener)
    }

}
