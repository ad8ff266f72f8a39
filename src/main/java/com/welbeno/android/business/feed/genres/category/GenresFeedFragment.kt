/*
 * Shows one category's books as a paged list or grid, loading the first page up front and more
 * pages as the user scrolls near the end. onCreate reads the cell, category and column arguments,
 * then initView builds the loading/error/empty wrapper and the recycler view, whose layout,
 * spacing, scroll trigger and footer all depend on the column count. loadFirstPage and
 * loadNextPage call the same loader and share cellData, whose hasMore and nextOffset drive paging.
 * Footer states flow through loadState, which the footer observes. The wrapper must be built
 * before the recycler view, and loadFirstPage does nothing until the adapter exists.
 */
package com.welbeno.android.business.feed.genres.category

import android.graphics.Rect
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bytedance.common.utility.NetworkUtils
import com.welbeno.android.business.feed.genres.data.CellChangeCallback
import com.welbeno.android.business.feed.genres.data.CellChangeLoader
import com.welbeno.android.business.feed.genres.holders.BookAdapter
import com.welbeno.android.business_feed_genres_impl.R
import com.welbeno.android.common.app.BaseApplication2
import com.welbeno.android.common.app.BaseFragment
import com.welbeno.android.common.decoration.GridSpacingItemDecoration
import com.welbeno.android.common.extend.ExtendRecyclerView
import com.welbeno.android.common.extensions.updatePadding
import com.welbeno.android.common.ui.loading.CommonLayoutBuilder
import com.welbeno.android.common.ui.loading.LoadMoreFooterView2
import com.welbeno.android.common.ui.loading.LoadingDrawable
import com.welbeno.android.common.ui.loading.LoadingLayout
import com.welbeno.android.common.ui.textview.TypefaceManager
import com.welbeno.android.common.ui.toast.ToastUtils
import com.welbeno.android.model.CellViewData
import com.welbeno.android.model.GetCellChangeResponse
import com.dorteria.android.common.view.NetworkErrorMessages
import com.alvabex.lib.track.TrackNode
import com.alvabex.lib.track.TrackParams
import com.alvabex.lib.track.trackEvent

/**
 * Acts as a tracking node: events fired here carry the landing page and category name, with the
 * parent fragment or activity as source.
 */
class GenresFeedFragment : BaseFragment(), TrackNode {
    private lateinit var commonLayout: LoadingLayout
    private lateinit var bookItemAdapter: BookAdapter
    /**
     * Books per row. Zero or less leaves the list unbuilt and shows the error view instead.
     */
    private var columnCount: Int = 0
    /**
     * Holds the latest cell from either load. It is replaced on each success, so hasMore and
     * nextOffset always come from the most recent page.
     */
    private var cellData: CellViewData? = null
    /**
     * Keeps enter_landing_page to one event per fragment instance, even across repeated resumes.
     */
    private var enterTracked = false
    private var loadStartTime = 0L
    /**
     * True while a next-page request is in flight, so repeated scroll callbacks do not start
     * parallel requests.
     */
    private var isLoadingMore = false

    private var cellId: String = ""
    private var categoryId: String = ""
    private var categoryName: String = ""

    private val feedRepository = CellChangeLoader()
    /**
     * Shared with the footer, which observes it, and read by the scroll listener. It starts at
     * LOADING until a load decides otherwise.
     */
    private val loadState = MutableLiveData(LoadMoreFooterView2.LoadingState.LOADING)

    fun getLoadState() = loadState

    /**
     * Prefers the parent fragment over the activity as tracking source, and returns null when
     * neither implements TrackNode.
     */
    override fun getSourceNode(): TrackNode? {
        if (parentFragment is TrackNode) {
            return parentFragment as TrackNode
        }
        if (activity is TrackNode) {
            return activity as TrackNode
        }
        return null
    }

    override fun onTrack(params: TrackParams) {
        params.put("landing_page_name", "category")
        params.put("sub_list_name", categoryName)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        cellId = arguments?.getString("cell_id") ?: ""
        categoryId = arguments?.getString("category_id") ?: ""
        categoryName = arguments?.getString("category_name") ?: ""
        // A missing column argument becomes 0, which later sends setupRecyclerView to the error
        // view.
        columnCount = arguments?.getInt("genre_feed_column") ?: 0
    }

    override fun getLayoutId(): Int {
        return R.layout.genres_channel_fragment
    }

    override fun onResume() {
        super.onResume()
        trackEnterLandingPage()
    }

    private fun trackEnterLandingPage() {
        if (enterTracked) return
        trackEvent("enter_landing_page")
        enterTracked = true
    }

    /**
     * setupRecyclerView may call commonLayout.showError, so the loading layout has to be set up
     * first.
     */
    override fun initView(view: View) {
        setupLoadingLayout()
        setupRecyclerView()
        setLoadingEnabled(true)
    }

    private fun setupLoadingLayout() {
        val activity = getActivity() ?: return

        // Wraps the recycler view so it can switch between content, loading, error and empty
        // states. Tapping the error state retries the first page.
        commonLayout = CommonLayoutBuilder()
            .setContext(activity)
            .setContentView(requireView().findViewById(R.id.channelBookRecyclerView))
            .setNetErrorHint(resources.getString(R.string.network_timeout_text))
            .setNetUnavailableHint(NetworkErrorMessages.getDisconnectionMessage(activity))
            .setHint(getString(R.string.genre_empty_text))
            .setBackgroundColor(resources.getColor(R.color.color_F6F6F6))
            .setErrorClickListener { loadFirstPage() }
            .build();

        commonLayout.setClipChildren(false)
        commonLayout.setErrorImageVisible(false)
        commonLayout.setEmptyImageVisible(false)

        // For example, 40 dp at density 3 gives 120 px on each side.
        commonLayout.setErrorTextMargins(40.dpToPx(), 0, 40.dpToPx(), 0)
        commonLayout.setEmptyTextMargins(40.dpToPx(), 0, 40.dpToPx(), 0)

        (getRootView() as? ViewGroup)?.addView(commonLayout)
    }

    private fun setupRecyclerView() {
        // With no usable column count the adapter is never created, so loadFirstPage later returns
        // early.
        if(columnCount <= 0) {
            commonLayout.showError()
            return
        }
        bookItemAdapter = BookAdapter(this, categoryId, columnCount)
        requireView().findViewById<ExtendRecyclerView>(R.id.channelBookRecyclerView).adapter = bookItemAdapter
        // One column uses a vertical linear list. Any larger count uses a grid where each book
        // takes one span.
        val layoutManager = if(columnCount == 1) {
            LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        } else {
            GridLayoutManager(context, columnCount).apply {
                spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                    override fun getSpanSize(pos: Int): Int {
                        // For example, with 3 columns and 9 books, position 9 is past the books
                        // and gets span 3.
                        if (pos >= bookItemAdapter.itemCount) {
                            return columnCount // 底部的 footer view占用所有span
                        }
                        return 1 // 书籍view占用1个span
                    }
                }
            }
        }
        requireView().findViewById<ExtendRecyclerView>(R.id.channelBookRecyclerView).layoutManager = layoutManager

        // The linear list gets 16 dp below each item. The grid gets GridSpacingItemDecoration with
        // 13 dp and 30 dp values and edges excluded.
        val itemDecoration = if(columnCount == 1) {
            object: RecyclerView.ItemDecoration() {
                override fun getItemOffsets(
                    outRect: Rect,
                    view: View,
                    parent: RecyclerView,
                    state: RecyclerView.State
                ) {
                    super.getItemOffsets(outRect, view, parent, state)
                    outRect.bottom = 16.dpToPx()
                }
            }
        } else {
            GridSpacingItemDecoration(columnCount, 13.dpToPx(), 30.dpToPx()).apply {
                setIncludeEdge(false)
            }
        }
        requireView().findViewById<ExtendRecyclerView>(R.id.channelBookRecyclerView).addItemDecoration(itemDecoration)

        // 监听滚动载入更多书籍
        requireView().findViewById<ExtendRecyclerView>(R.id.channelBookRecyclerView).addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                val totalItemCount = recyclerView.adapter?.itemCount ?: return
                // GridLayoutManager extends LinearLayoutManager, so this cast covers both layouts.
                // Any other manager yields 0.
                val lastVisibleItem =
                    (recyclerView.layoutManager as? LinearLayoutManager)?.findLastVisibleItemPosition() ?: 0
                // Loads only when at most columnCount items remain after the last visible one.
                // With 30 items and 3 columns, last visible 26 leaves 3 and loads, while 25 leaves
                // 4 and returns.
                if (totalItemCount - lastVisibleItem - 1 > columnCount) return
                // After a network error, scrolling does not request again. Only the callback given
                // to the footer's setMessages calls loadNextPage then.
                if(getLoadState().value != LoadMoreFooterView2.LoadingState.NET_ERROR) loadNextPage()
            }
        })

        // Footer added after the books. It shows end or error text based on loadState, and the
        // lambda passed to setMessages calls loadNextPage.
        val footer = LoadMoreFooterView2(requireContext()).apply {
            layoutParams = RecyclerView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            setLoadingLottieDrawable(LoadingDrawable(context))
            findViewById<TextView>(R.id.netErrorView)?.gravity = Gravity.CENTER
            updatePadding(top = 16.dpToPx(), bottom = 32.dpToPx())
            setMessages(
                getString(R.string.feed_ranking_end),
                getString(R.string.P_netwrong)
            ) { loadNextPage() }
            setTextTypeface(TypefaceManager.getSemiBoldTypeface())
            observeState(loadState, this@GenresFeedFragment)
        }

        requireView().findViewById<ExtendRecyclerView>(R.id.channelBookRecyclerView).addFooterView(footer)
    }

    override fun onPostLoad() {
        // Starts the first fetch. The error view's click also comes back through loadFirstPage.
        loadFirstPage()
    }

    private fun loadFirstPage() {
        // Returns when setupRecyclerView stopped on a bad column count and never created the
        // adapter.
        if (!::bookItemAdapter.isInitialized) return
        commonLayout.showLoading()
        // fetch data
        feedRepository.loadCellChange(this, cellId, categoryId, object: CellChangeCallback<GetCellChangeResponse> {
            override fun onSuccess(result: GetCellChangeResponse) {
                // Stored even when there are no books, so a later loadNextPage checks this cell's
                // hasMore.
                cellData = result.data?.cell
                val books = result.data?.cell?.books
                // Null data, a null cell and an empty list all show the empty state, and loadState
                // is left as it was.
                if (books.isNullOrEmpty()) {
                    commonLayout.showEmpty()
                } else {
                    commonLayout.showContent()
                    bookItemAdapter.setBooks(books)

                    // A null hasMore counts as false, so the footer moves to NO_MORE.
                    if (cellData?.hasMore == true) {
                        loadState.value = LoadMoreFooterView2.LoadingState.LOADING
                    } else {
                        loadState.value = LoadMoreFooterView2.LoadingState.NO_MORE
                    }
                }
            }

            override fun onFailure() {
                commonLayout.showError()
            }
        })
    }

    private fun loadNextPage() {
        // This also covers a null cellData, such as after a failed first page: the footer switches
        // to NO_MORE and nothing is requested.
        if(cellData?.hasMore != true) {
            loadState.value = LoadMoreFooterView2.LoadingState.NO_MORE
            return
        }
        // Ignores calls while a request runs. Both callbacks clear this flag.
        if (isLoadingMore) return
        isLoadingMore = true
        setLoadingEnabled(false)

        // Offset comes from the last successful response. A missing offset becomes 0.
        val nextOffset = cellData?.nextOffset ?: 0

        // The reported request size is the fixed value 9. It does not depend on columnCount or the
        // response.
        trackEvent("load_more_start") { trackParams -> trackParams.put("req_book_cnt", 9) }

        loadState.value = LoadMoreFooterView2.LoadingState.LOADING
        loadStartTime = System.currentTimeMillis()

        feedRepository.loadNextCellChange(
            this,
            cellId,
            categoryId,
            nextOffset.toLong(),
            object: CellChangeCallback<GetCellChangeResponse> {
                override fun onSuccess(result: GetCellChangeResponse) {
                    isLoadingMore = false
                    // Replaces cellData with this page's cell so nextOffset moves forward. A
                    // response without a cell leaves it null, and the next call reports NO_MORE.
                    cellData = result.data?.cell
                    // Empty or missing book lists are not appended, but the footer state below
                    // still updates.
                    result.data?.cell?.books?.apply {
                        if (this.isNotEmpty()) {
                            bookItemAdapter.appendBooks(this)
                        }
                    }
                    val existMore = cellData?.hasMore == true
                    if (existMore) {
                        loadState.value = LoadMoreFooterView2.LoadingState.LOADING
                    } else {
                        loadState.value = LoadMoreFooterView2.LoadingState.NO_MORE
                    }
                    setLoadingEnabled(!existMore)
                    trackEvent("load_more_finish") { trackParams ->
                        trackParams.put("req_book_cnt", 9)
                        // The count and id list describe only this page. time is measured from
                        // loadStartTime, which is set just before the request.
                        trackParams.put("get_book_cnt", result.data?.cell?.books?.size ?: 0)
                        trackParams.put("book_list", result.data?.cell?.books?.map { it.id }?.toTypedArray())
                        trackParams.put("time", System.currentTimeMillis() - loadStartTime)
                    }
                }

                override fun onFailure() {
                    // When the network is up the toast shows a timeout message, otherwise the
                    // joined disconnection message. No toast is shown once the fragment has no
                    // activity.
                    activity?.let {
                        (if (NetworkUtils.isNetworkAvailable(it)) {
                        resources.getString(R.string.feed_foryou_network_timeout_text)
                    } else {
                        NetworkErrorMessages.getJoinedDisconnectionMessage(BaseApplication2.inst)
                    }).apply { ToastUtils.showFailedToastText(it, this) }}
                    isLoadingMore = false
                    // NET_ERROR stops the scroll listener from retrying, and the cleared flag lets
                    // the footer callback request again.
                    loadState.value = LoadMoreFooterView2.LoadingState.NET_ERROR
                    setLoadingEnabled(true)
                }
            })
    }


    private fun setLoadingEnabled(enabled: Boolean) {
        // no-op
    }

    override fun shouldLazyLoad(): Boolean {
        return true
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    // dp 转 px
    private fun Int.dpToPx(): Int {
        // Rounds to the nearest pixel by adding 0.5 before truncating. For example, 13 dp at
        // density 2.75 gives 36.25, which becomes 36.
        return (BaseApplication2.inst.resources.displayMetrics.density * this + 0.5f).toInt()
    }
}
