/*
 * Shows one ranking sub-page of a category as a list of books and fades and tints a header
 * background as that list scrolls. Loading starts in onPostLoad: loadData asks CellChangeLoader
 * for categoryId and subpageId, keeps the books of each returned sub-cell whose id equals
 * subpageId, and derives the header's starting color from the first book's theme color. Each
 * scroll goes through handleScroll, which adds dy to scrollDistance and from that total sets
 * blurView's alpha and color, the status bar style and the ratio passed to the activity when it is
 * a RankingHeaderTransformer. onResume reads the same scrollDistance and collapseStart to restore
 * the status bar style. initView must run before loadData, because loadData uses commonLayout,
 * which initView creates.
 */
package com.welbeno.android.business.feed.rank.category

import android.graphics.Rect
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bytedance.common.utility.DisplayUtils
import com.welbeno.android.business.feed.rank.RankingHeaderTransformer
import com.welbeno.android.business.feed.rank.cell.CellChangeCallback
import com.welbeno.android.business.feed.rank.cell.CellChangeLoader
import com.welbeno.android.business_feed_rank_impl.R
import com.welbeno.android.common.app.BaseApplication2
import com.welbeno.android.common.app.BaseFragment
import com.welbeno.android.common.color.ColorUtils
import com.welbeno.android.common.extend.ExtendLinearLayoutManager
import com.welbeno.android.common.extensions.runSafely
import com.welbeno.android.common.ui.colortransform.ColorState
import com.welbeno.android.common.ui.loading.CommonLayoutBuilder
import com.welbeno.android.common.ui.loading.LoadingLayout
import com.welbeno.android.common.utils.ui.StatusBarUtil
import com.welbeno.android.model.ApiBookInfo
import com.welbeno.android.model.CellViewData
import com.welbeno.android.model.GetCellChangeResponse
import com.dorteria.android.common.view.NetworkErrorMessages
import com.alvabex.lib.track.trackEvent
import com.alvabex.lib.track.utils.TrackNodeHelper
import com.alvabex.lib.track.TrackNode
import com.alvabex.lib.track.TrackParams
import io.reactivex.disposables.Disposable
import kotlinx.android.synthetic.main.ranking_channel_fragment.*

class RankingChannelFragment : BaseFragment(),
    TrackNode {

    // Created in initCommonLayout; loadData and its callbacks switch it between the loading,
    // content and error states.
    private lateinit var commonLayout: LoadingLayout
    // Handle of the latest loadCell request, disposed in onDestroyView.
    private var requestDisposable: Disposable? = null
    private val repository = CellChangeLoader()
    private var footerView: View? = null
    private val bookAdapter = RankingBookAdapter(this)
    // True after setDarkStatusBar was last applied and false after setLightStatusBar, so a style
    // is set only when the scroll crosses a band edge.
    private var statusBarLight = true
    // Last ratio, from 0 to 1, sent to the header transformer; getBlurRatio returns it.
    private var blurRatio = 0f
    // Status bar height in px: the scroll distance over which blurView fades from transparent to
    // opaque.
    private var blurThreshold = 0
    // Running sum of every non-zero dy since the listener was added.
    private var scrollDistance = 0
    // Stays 0 until applyThemeColor derives it from the first book's theme color.
    private var initialColor = 0
    private var highlightColor = 0
    // Zero means not yet computed; handleScroll fills this and collapseEnd on the first scroll.
    private var collapseStart = 0
    private var collapseEnd = 0
    // When true as a matching sub-cell arrives, the show event is sent then and the flag is
    // cleared.
    private var pendingTrack = false
    private var pendingColorUpdate = false
    // categoryId and subpageId pick the request and the sub-cell to show; gender and rankSubpage
    // are added to tracking params.
    var categoryId = ""
    var subpageId = ""
    var gender: String? = ""
    var rankSubpage: String? = ""
    var scrollOffset = 0
    private var currentCell: CellViewData? = null
    private var enterTracked = false

    // The parent tracking node is the hosting activity when it implements TrackNode, otherwise
    // null.
    override fun getSourceNode(): TrackNode?
    {
        return activity as? TrackNode
    }

    // Adds these three fields to the params of events that pass through this node.
    override fun onTrack(params: TrackParams)
    {
        params.put("gender", gender)
        params.put("rank_subpage", rankSubpage)
        params.put("landing_page_name", "rank")
    }


    override fun getLayoutId(): Int {
        return R.layout.ranking_channel_fragment
    }

    override fun initView(contentView: View) {
        // The header background starts invisible and appears only as the list scrolls.
        blurView.setAlpha(0f)
        initCommonLayout()
        setupRecyclerView(contentView)
    }

    private fun setupRecyclerView(contentView: View) {
        channelBookRecyclerView.setLayoutManager(ExtendLinearLayoutManager(requireContext()))
        channelBookRecyclerView.setAdapter(bookAdapter)
        // Puts 24dp below the first item.
        val decoration = FirstItemSpaceDecoration(
            DisplayUtils.dpToPx(
                requireContext(),
                24f
            ).toInt()
        )
        channelBookRecyclerView.addItemDecoration(decoration)
        channelBookRecyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // Calls with no vertical movement would not change scrollDistance, so they are
                // ignored.
                if (dy == 0) {
                    return
                }
                handleScroll(dy)
            }
        })
        blurThreshold = DisplayUtils.getStatusBarHeight(requireContext())
        val myContext = channelBookRecyclerView.getContext()
        val resources = myContext.getResources()
        highlightColor = resources.getColor(R.color.color_L1)
        // initialColor is usually still 0 here; applyThemeColor later overwrites this state's
        // currentColor under the same key.
        val scrollColor = ColorState(initialColor, highlightColor, initialColor)
        blurView.addColorState(scrollColor, "list_verticle_scroll")
        // Inflated with the root as parent for its layout params but not attached; addFooterView
        // attaches it to the list.
        val footer = LayoutInflater.from(requireContext())
            .inflate(R.layout.ranking_channel_footer, contentView as? ViewGroup, false)
        footerView = footer
        channelBookRecyclerView.addFooterView(footer)
    }

    // Fades in the header background and blends its color as the list scrolls.
    private fun handleScroll(dy: Int) {
        val activity = activity
        val headerTransformer = activity as? RankingHeaderTransformer
        // blurRange is the width of the band in which the header color blends.
        val blurRange = DisplayUtils.dpToPx(requireContext(), 24f).toInt()
        if (collapseStart == 0) {
            // Example with density 3 and a 24px status bar: collapseEnd = 186 + 24 = 210 and
            // collapseStart = 210 - 72 = 138.
            collapseEnd = DisplayUtils.dpToPx(requireContext(), 62f).toInt() + DisplayUtils.getStatusBarHeight(requireContext())
            collapseStart = collapseEnd - blurRange
        }
        scrollDistance += dy
        // Example: with a 72px status bar, a distance of 36 gives alpha 0.5; past 72 the alpha
        // stays 1.
        if (scrollDistance <= blurThreshold) {
            val scrollRatio = scrollDistance * 1.0f / blurThreshold
            val alpha = if (scrollRatio >= 1) 1f else scrollRatio
            blurView.setAlpha(alpha)
        } else {
            blurView.setAlpha(1f)
        }
        // Below the band the header keeps the starting color and the status bar goes back to dark.
        if (scrollDistance <= collapseStart) {
            if (!statusBarLight) {
                StatusBarUtil.setDarkStatusBar(activity)
                statusBarLight = true
            }
            blurRatio = 0f
            blurView.setBackgroundColor(initialColor)
            headerTransformer?.applyTransform(blurRatio, "list_verticle_scroll")
        }
        if (collapseStart <= scrollDistance && collapseEnd > scrollDistance) {
            // Example: with collapseStart 138 and blurRange 72, a distance of 174 gives (174 -
            // 138) / 72 = 0.5. At exactly collapseStart both this branch and the one above run,
            // with ratio 0.
            val scrollRatio = (scrollDistance - collapseStart) * 1.0f / blurRange
            blurRatio = scrollRatio
            blurView.transformColor(scrollRatio, "list_verticle_scroll")
            headerTransformer?.applyTransform(scrollRatio, "list_verticle_scroll")
        }
        // At or past collapseEnd the header is fully the highlight color and the status bar style
        // switches once.
        if (scrollDistance >= collapseEnd) {
            if (statusBarLight) {
                StatusBarUtil.setLightStatusBar(activity)
                statusBarLight = false
            }
            blurRatio = 1f
            headerTransformer?.applyTransform(blurRatio, "list_verticle_scroll")
            blurView.setBackgroundColor(highlightColor)
        }
    }

    private fun initCommonLayout() {
        // Without an attached activity nothing is built and commonLayout stays unset.
        val activity = activity ?: return
        val builder = CommonLayoutBuilder()
        val context = activity
        val errorHint = resources.getString(R.string.network_timeout_text)
        val disconnectMsg = NetworkErrorMessages.getDisconnectionMessage(context)
        val emptyIconColor = resources.getColor(R.color.color_L1)
        val layout = builder.setContext(context)
            .setContentView(channelContent)
            .setNetErrorHint(errorHint)
            .setNetUnavailableHint(disconnectMsg)
            .setBackgroundColor(emptyIconColor)
            .setErrorClickListener { loadData() }
            .build()
        val appResources = BaseApplication2.inst.resources
        // Converts 80dp to px, rounded to nearest: density 3 gives 240.5, which becomes 240.
        val errorMarginPx = (appResources.displayMetrics.density * 80 + 0.5f).toInt()
        layout.setErrorMarginHorizontal(errorMarginPx)
        commonLayout = layout
        // The loading layout is added as an extra child of the fragment's root view.
        val rootView = getRootView()
        val rootGroup = rootView as? ViewGroup
        if (rootGroup != null) {
            rootGroup.addView(commonLayout)
        }
    }

    override fun onPostLoad() {
        loadData()
    }

    // Also called from the error view's click listener, so each retry replaces requestDisposable
    // with the new request.
    private fun loadData() {
        commonLayout.showLoading()
        requestDisposable = repository.loadCell(categoryId, subpageId, object : CellChangeCallback<GetCellChangeResponse> {
            override fun onSuccess(response: GetCellChangeResponse) {
                commonLayout.showContent()
                val books = mutableListOf<ApiBookInfo>()
                val data = response.data
                if (data != null) {
                    val cell = data.cell
                    if (cell != null) {
                        val subCells = cell.subCells
                        if (subCells != null) {
                            // The loop does not stop at the first match: if several sub-cells
                            // share the id, their books are all appended, and the adapter data and
                            // currentCell end up as the last match.
                            for (matchedCell in subCells) {
                                if (matchedCell.id == subpageId) {
                                    bookAdapter.source = subpageId
                                    val cellBooks = matchedCell.books
                                    books.addAll(cellBooks)
                                    bookAdapter.cellViewData = matchedCell
                                    currentCell = matchedCell
                                    if (pendingTrack) {
                                        pendingTrack = false
                                        trackSubpageShowEvent()
                                    }
                                    if (pendingColorUpdate) {
                                        pendingColorUpdate = false
                                        trackSubpageClickEvent()
                                    }
                                }
                            }
                        }
                    }
                }
                // A successful response with no matching books still shows the error state.
                if (books.isNotEmpty()) {
                    bookAdapter.setBooks(books)
                    applyThemeColor(books[0])
                } else {
                    commonLayout.showError()
                }
            }

            override fun onFailure() {
                commonLayout.showError()
            }
        })
    }

    private fun trackSubpageShowEvent() {
        trackEvent("show_rank_subpage") { params ->
            params.put("rank_subpage", currentCell?.nameStarlingKey)
        }
    }

    // Takes the book's theme color string, or a fixed fallback when that string is empty.
    private fun applyThemeColor(book: ApiBookInfo) {
        var themeColor = ""
        if (!TextUtils.isEmpty(book.visuals.themeColor)) {
            themeColor = book.visuals.themeColor ?: ""
        } else {
            themeColor = "#70FF00"
        }
        // Does nothing unless the activity supplies a header height.
        val headerTransformer = activity as? RankingHeaderTransformer ?: return
        runSafely {
            // The derived color becomes the scroll color state's current color and blurView's
            // background, and blurView's height is set to the header height.
            initialColor = ColorUtils.applyHsvFromColorString(
                themeColor,
                0.6f,
                0.4f
            )
            blurView.getColorState("list_verticle_scroll")?.currentColor = initialColor
            blurView.layoutParams.height = headerTransformer.getHeaderHeight()
            blurView.setBackgroundColor(initialColor)
        }
    }

    override fun onResume() {
        super.onResume()
        // Restores the status bar style for the current scroll position. Before the first scroll
        // collapseStart is 0, so the distance is not greater and the dark style is set.
        statusBarLight = if (scrollDistance > collapseStart) {
            StatusBarUtil.setLightStatusBar(activity)
            false
        } else {
            StatusBarUtil.setDarkStatusBar(activity)
            true
        }
        trackEnterLandingPage()
    }

    private fun trackEnterLandingPage() {
        // enter_landing_page is sent at most once per fragment instance, however many times
        // onResume runs.
        if (enterTracked) {
            return
        }
        TrackNodeHelper.trackEvent(this, "enter_landing_page")
        enterTracked = true
    }

    override fun onDestroyView() {
        super.onDestroyView()
        val disposable = requestDisposable
        // Disposes the request when it exists and is not yet disposed; when it is null the safe
        // call does nothing.
        if (disposable == null || !disposable.isDisposed()) {
            requestDisposable?.dispose()
        }
    }

    // Returns the last ratio set by handleScroll, from 0 to 1.
    fun getBlurRatio(): Float {
        return blurRatio
    }

    override fun onVisible() {
        super.onVisible()
    }

    override fun shouldLazyLoad(): Boolean {
        return true
    }

    private fun trackSubpageClickEvent() {
        trackEvent("click_rank_subpage") { params ->
            params.put("rank_subpage", currentCell?.nameStarlingKey)
        }
    }

    // Adds space below the first item of the list.
    class FirstItemSpaceDecoration(private val space: Int) : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(
            outRect: Rect,
            view: View,
            parent: RecyclerView,
            state: RecyclerView.State
        ) {
            // Only the item at adapter position 0 gets the offset; every other item keeps a zero
            // bottom offset.
            if (parent.getChildAdapterPosition(view) == 0) {
                outRect.bottom = space
            }
        }
    }
}
