/*
 * Base fragment for one bookshelf sub-tab list. It builds a RecyclerView from the subclass's
 * adapter and layout manager, wires drag-to-select into the adapter's selected positions, and
 * reports to the ViewModel shared from its grandparent fragment whether the list has books.
 * initView sets up the list, the empty hint and drag selection in that order. onPostLoad then
 * hands the book_genre argument to the adapter and asks the subclass to refresh. Views are looked
 * up through a per-fragment cache that is cleared when the view is destroyed, and scroll events
 * are summed into scrollOffset and forwarded to an optional external listener.
 */
package com.welbeno.android.business.bookshelf.component

import android.os.Bundle
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.RecyclerView
import com.bytedance.common.utility.DisplayUtils
import com.welbeno.android.business.bookshelf.listener.BookSelectionListener
import com.welbeno.android.business.bookshelf.tracking.BookshelfTracker
import com.welbeno.android.business_bookshelf_shelf_impl.R
import com.welbeno.android.common.app.BaseApplication2
import com.welbeno.android.common.app.BaseFragment
import com.welbeno.android.common.dragselect.DragSelectTouchListener
import com.welbeno.android.common.dragselect.DragSelectionProcessor
import com.welbeno.android.common.extend.ExtendRecyclerView
import com.welbeno.android.common.richtext.ComicRichTextView
import com.welbeno.android.common.ui.textview.setSansSemiBoldText
import com.alvabex.lib.track.TrackNode
import com.alvabex.lib.track.TrackParams

abstract class AbsSubGenreFragment : BaseFragment(), TrackNode {
    /**
     * Only stored and returned through setHintView and getHintView; nothing in this class reads
     * it.
     */
    private var hintView: TextView? = null

    //内容滚动偏移
    var scrollOffset = 0

    //小间距
    protected val spacingSmall: Int =
        DisplayUtils.dip2Px(BaseApplication2.inst, 14F).toInt()

    //中间距
    protected val spacingMedium: Int =
        DisplayUtils.dip2Px(BaseApplication2.inst, 16F).toInt()

    private val headHeight: Int =
        DisplayUtils.dip2Px(BaseApplication2.inst, 60F).toInt()

    //所在书架页面共享的 ViewModel
    protected var viewModel: ShelfViewModel? = null

    override fun getLayoutId(): Int {
        return R.layout.shelf_genre_content_view
    }

    /**
     * Tags every tracking event from this tab with sub_top_tab_name, derived from the subclass's
     * getTabPosition.
     */
    override fun onTrack(params: TrackParams) {
        params.put(
            "sub_top_tab_name",
            BookshelfTracker.getGenreTabName(getTabPosition())
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Scoping the ViewModel to the grandparent fragment gives every sub-tab under the same
        // shelf page one shared instance; if this fragment is not nested two levels deep,
        // viewModel stays null and each later use is skipped by the safe calls.
        viewModel = parentFragment?.parentFragment?.let {
            ViewModelProviders.of(it)[ShelfViewModel::class.java]
        }
    }

    override fun initView(contentView: View) {
        // Order matters: initRecyclerView registers a count listener that uses
        // mDragSelectTouchListener, which is only assigned in initDragSelect, so no count change
        // may arrive before initDragSelect has run.
        initRecyclerView()
        initEmptyView()
        initDragSelect()
    }

    override fun onPostLoad() {
        super.onPostLoad()
        // Missing arguments and a missing book_genre key both give -1; the adapter gets this value
        // before refreshGenre so the subclass refresh can use it.
        getAdapter().selectedPosition = arguments?.getInt("book_genre", -1) ?: -1
        refreshGenre()
    }

    //region 漫画内容选中处理

    /**
     * 内容滑动选中工具
     */
    protected lateinit var mDragSelectionProcessor: DragSelectionProcessor


    /**
     * 内容滑动选中触发
     */
    protected lateinit var mDragSelectTouchListener: DragSelectTouchListener

    private fun initDragSelect() {
        // The callback lets the processor read and change the selection only through the adapter's
        // selectedIds set, which holds adapter positions.
        mDragSelectionProcessor = DragSelectionProcessor(object : DragSelectionProcessor.DragSelectionCallback {
            override fun getSelection(): Set<Int> {
                return getAdapter().selectedIds
            }

            override fun isSelected(position: Int): Boolean {
                return getAdapter().selectedIds.indexOf(position) != -1
            }

            override fun updateSelection(start: Int, end: Int, selected: Boolean, calledFromOnStart: Boolean) {
                // The adapter's set is changed first so updateSelectionState sees the new
                // selection; a call with start 2, end 5 and selected true passes straight through
                // as selectRange(2, 5, true).
                getAdapter().selectRange(start, end, selected)
                updateSelectionState()
            }
        }).withMode(DragSelectionProcessor.Mode.Simple)
        mDragSelectTouchListener = DragSelectTouchListener().withSelectListener(mDragSelectionProcessor)
        (findView(R.id.shelfGenreRecyclerView) as ExtendRecyclerView).addOnItemTouchListener(
            mDragSelectTouchListener
        )
    }

    //endregion

    //region 设置列表

    private fun initRecyclerView() {
        // The adapter reports count changes here, and the count is handed unchanged to
        // startDragSelection on the drag touch listener.
        getAdapter().setActionListener(object: BookSelectionListener {
            override fun onCountChanged(count: Int) {
                mDragSelectTouchListener.startDragSelection(count)
            }
        })
        (findView(R.id.shelfGenreRecyclerView) as ExtendRecyclerView).layoutManager =
            createLayoutManager()
        (findView(R.id.shelfGenreRecyclerView) as ExtendRecyclerView).addOnScrollListener(object :
            RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // Running sum of vertical deltas since the listener was added; scrolling 30 px
                // down then 10 px up leaves 20. This class never resets it.
                scrollOffset += dy
                scrollListener?.onScrolled(recyclerView, dx, dy)
                // Runs after each scroll step with show false; the base version does nothing, so
                // only subclasses that override it react to the new offset.
                processTimeSticker()
            }

            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                scrollListener?.onScrollStateChanged(recyclerView, newState)
            }
        })
        (findView(R.id.shelfGenreRecyclerView) as ExtendRecyclerView).adapter = getAdapter()

        (findView(R.id.shelfGenreRecyclerView) as ExtendRecyclerView).setOnClickListener {

        }
    }

    //endregion

    //region 设置空态

    private fun initEmptyView() {
        (findView(R.id.shelfEmptyHint) as ComicRichTextView).setSansSemiBoldText(requireContext().getString(R.string.library_no_book_text) + "\n" + requireContext().getString(
            R.string.library_no_book_text2
        ))
        (findView(R.id.shelfEmptyView) as RelativeLayout).visibility = View.GONE
    }




    //endregion

    override fun shouldLazyLoad(): Boolean {
        return false
    }

    /**
     * Each time this tab resumes, the shared hasBooks flag is set to whether its adapter holds any
     * item, for example false with 0 items.
     */
    override fun onResume() {
        super.onResume()
        // 同步当前列表是否有书
        viewModel?.hasBooks?.setValue(getAdapter().itemCount > 0)
    }

    open fun processTimeSticker(show: Boolean = false) {

    }

    /**
     * The list, the drag callbacks and onResume all call this again instead of keeping a
     * reference, so it should return the same instance each time.
     */
    abstract fun getAdapter(): SelectableBookAdapter<*>

    abstract fun createLayoutManager(): RecyclerView.LayoutManager

    /**
     * Called after each drag range change, once the adapter's selectedIds already holds the new
     * state.
     */
    abstract fun updateSelectionState()

    /**
     * Called from onPostLoad right after the adapter's selectedPosition is set.
     */
    abstract fun refreshGenre()

    abstract fun getTabPosition(): Int

    /**
     * 所在书架页面共享的 ViewModel
     */
    fun getShelfViewModel(): ShelfViewModel? {
        return viewModel
    }

    fun setHintView(hint: TextView?) {
        this.hintView = hint
    }

    fun getHintView() = hintView

    fun getRecyclerView(): RecyclerView? {
        // Goes through findView, so it returns null before the view exists or after it is
        // destroyed.
        return findView(R.id.shelfGenreRecyclerView) as ExtendRecyclerView?
    }

    /**
     * The internal scroll listener forwards every scroll and state change to whatever listener is
     * set here at that moment.
     */
    var scrollListener: RecyclerView.OnScrollListener? = null


    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing the cache drops views of the destroyed hierarchy, so a recreated view is looked
        // up fresh.
        clearViewCache()
    }

    // region find覆写

    private var viewCache3: HashMap<Int, View?>? = null

    override fun clearViewCache() {
        viewCache3?.clear()
    }

    /**
     * Looks a view up once and caches it. A cached null counts as a miss and is searched again,
     * and when the fragment has no view yet null is returned without touching the cache.
     */
    override fun findView(id: Int): View? {
        if (viewCache3 == null) {
            viewCache3 = HashMap<Int, View?>()
        }
        var view: View?
        val viewId: Int = id
        val viewCache: HashMap<Int, View?>? = viewCache3
        view = viewCache?.get(viewId)
        if (view == null) {
            val contentView = getView() ?: return null
            view = contentView.findViewById<View>(id)
            val tempView: HashMap<Int, View?>? = viewCache3
            tempView?.put(id, view)
        }
        return view
    }

    // endregion
}
