/*
 * Hosts a ranking screen that loads a cell's sub-cells using the intent's cell id and shows them
 * as ViewPager2 pages under a sliding tab strip. loadCells drives the loading layout and passes
 * the sub-cells to renderCells, which fills the adapter, binds the tabs and jumps to the page
 * matching the category id. While the user drags between pages, onPageScrolled tracks the settled
 * page and its neighbor. refreshTransformColors turns each page's blur ratio into page-scroll
 * color states, and applyTransform blends the back button and tabs by drag progress.
 */
package com.welbeno.android.business.feed.rank

import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.bytedance.common.utility.DisplayUtils
import com.welbeno.android.business.feed.rank.report.ReportHelper
import com.welbeno.android.business.feed.rank.cell.CellChangeCallback
import com.welbeno.android.business.feed.rank.cell.CellChangeLoader
import com.welbeno.android.business.feed.rank.category.GenresChannelAdapter
import com.welbeno.android.business.feed.rank.category.RankingChannelFragment
import com.welbeno.android.business.feed.rank.category.RankingGenresSlidingTabLayout
import com.welbeno.android.business_feed_rank_impl.R
import com.welbeno.android.common.app.BaseLifecycleActivity
import com.welbeno.android.common.ui.click.DebouncedClickListener
import com.welbeno.android.common.ui.colortransform.ColorState
import com.welbeno.android.common.ui.loading.CommonLayoutBuilder
import com.welbeno.android.common.ui.loading.LoadingLayout
import com.welbeno.android.common.ui.slidingtablayout.OnTabSelectListener
import com.welbeno.android.common.ui.title_back.DorteriaCommonTitle
import com.welbeno.android.common.ui.textview.TypefaceManager
import com.welbeno.android.model.CategoryItem
import com.welbeno.android.model.CellViewData
import com.welbeno.android.model.GetCellChangeResponse
import com.dorteria.android.common.view.NetworkErrorMessages
import com.alvabex.lib.track.KeyedTrackNode
import com.alvabex.lib.track.TrackNode
import com.alvabex.lib.track.TrackParams
import com.alvabex.lib.track.getReferrerTrackNode
import kotlinx.android.synthetic.main.activity_ranking_layout.*

class RankingActivity : BaseLifecycleActivity(), RankingHeaderTransformer, KeyedTrackNode {

    // Holds the page fragments; lookups by position may give null, so callers use safe calls.
    private val pagerAdapter = GenresChannelAdapter(this)
    // Neighbor and settled pages of the current drag; refreshTransformColors does nothing while
    // either is null.
    private var nextFragment: RankingChannelFragment? = null
    private var currentFragment: RankingChannelFragment? = null

    private lateinit var commonLayout: LoadingLayout
    private val repository = CellChangeLoader()

    // Page the pager last settled on, or -1 before the first scroll callback; it is re-read from
    // currentItem on every scroll state change.
    private var selectedPosition = -1
    // Neighbor the page-scroll color states were last built for during a forward drag, or -1;
    // reset on each scroll state change so the next drag rebuilds them.
    private var scrollTargetPosition = -1

    override fun onTrack(params: TrackParams) {
        super.onTrack(params)
    }

    override fun getParentNode(): TrackNode? {
        // Links tracking to the referrer node carried in the launching intent; without one the
        // screen has no parent node.
        val intentNode = intent.getReferrerTrackNode()
        if (intentNode != null) {
            return intentNode
        }
        return null
    }

    override fun getSourceNode(): TrackNode? {
        return super.getSourceNode()
    }

    override fun getKeyMap(): Map<String, String>? = super.getKeyMap()

    override fun getLayoutId(): Int = R.layout.activity_ranking_layout

    override fun onCreate(savedInstanceState: Bundle?) {
        // Set before super.onCreate so content is laid out under the status bar; setupTitleBar
        // then pushes the title down by the status bar height, which getHeaderHeight adds back in.
        window.decorView.fitsSystemWindows = false
        super.onCreate(savedInstanceState)
        ReportHelper.clear()
    }

    override fun initViews() {

    }

    override fun initArguments() {
        // Setting a listener makes the title bar clickable, so taps on it are consumed instead of
        // reaching views below. setupLoadingLayout must run before loadCells, which uses the
        // lateinit commonLayout.
        rankingTitleView.setOnClickListener(EmptyOnClickListener)
        setupTitleBar()
        setupTabLayout()
        setupViewPager()
        setupLoadingLayout()
    }

    private fun setupTitleBar() {
        (rankingTitleView.layoutParams as ViewGroup.MarginLayoutParams).also {
            // Offsets the title bar by the status bar height, since the window no longer fits
            // system windows.
            it.topMargin = DisplayUtils.getStatusBarHeight(this)
        }
        ResourcesCompat.getDrawable(resources, R.drawable.ranking_back_white, null)?.let {
            rankingTitleBack.setImageDrawable(it)
        }
        rankingTitleBack.setOnClickListener(object : DebouncedClickListener() {
            override fun onSafeClick(view: View) {
                finish()
            }
        })
    }

    private fun setupTabLayout() {
        rankingSlidingLayout.setOnTabSelectListener(EmptyTabSelectListener())
        rankingSlidingLayout.setGravity(Gravity.LEFT or Gravity.CENTER_VERTICAL)
        // Registers white, black, white color states for the vertical-list transform, one per
        // tinted part; refreshTransformColors later samples these same keys to build the
        // page-scroll states.
        rankingTitleBack.addColorState(
            ColorState(
                resources.getColor(R.color.white),
                resources.getColor(R.color.black),
                resources.getColor(R.color.white)
            ), "list_verticle_scroll", "label"
        )
        rankingSlidingLayout.addColorState(
            ColorState(
                resources.getColor(R.color.white),
                resources.getColor(R.color.black),
                resources.getColor(R.color.white)
            ), "list_verticle_scroll", RankingGenresSlidingTabLayout.indicatorKey
        )
        rankingSlidingLayout.addColorState(
            ColorState(
                resources.getColor(R.color.white_60),
                resources.getColor(R.color.black_60),
                resources.getColor(R.color.white_60)
            ), "list_verticle_scroll", RankingGenresSlidingTabLayout.textSelectedKey
        )
        rankingSlidingLayout.addColorState(
            ColorState(
                resources.getColor(R.color.white_30),
                resources.getColor(R.color.black_30),
                resources.getColor(R.color.white_30)
            ), "list_verticle_scroll", RankingGenresSlidingTabLayout.textUnSelectedKey
        )
        rankingSlidingLayout.setTypeface(TypefaceManager.getSemiBoldTypeface())
    }

    private fun setupViewPager() {
        // Keeps one page on each side of the current one alive, so the neighbor exists before a
        // drag shows it.
        rankingViewPager2.offscreenPageLimit = 1
        rankingViewPager2.setPageTransformer(PageAlphaTransformer)
        rankingViewPager2.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                // Tells the newly selected page it is shown; a position with no fragment in the
                // lookup is skipped.
                pagerAdapter.fragments[position]?.onVisible()
            }

            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
                // ViewPager2 reports the left page of the pair in view, so position equals the
                // settled page when moving forward and is one less when moving back.
                when {
                    position == selectedPosition -> {
                        currentFragment = pagerAdapter.fragments[position]
                        nextFragment = pagerAdapter.fragments[position + 1]
                        if (scrollTargetPosition != position + 1) {
                            scrollTargetPosition = position + 1
                            refreshTransformColors()
                        }
                        // Example: settled on page 2 and dragging forward, position 2 with offset
                        // 0.3 applies progress 0.3 toward page 3's colors.
                        applyTransform(positionOffset, "page_horizontal_scroll")
                    }
                    position == selectedPosition - 1 -> {
                        currentFragment = pagerAdapter.fragments[selectedPosition]
                        nextFragment = pagerAdapter.fragments[position]
                        // Only the forward branch stores scrollTargetPosition, so here the states
                        // are rebuilt whenever position differs from the stored target.
                        if (position != scrollTargetPosition) {
                            refreshTransformColors()
                        }
                        // The offset falls from 1 as the left page comes in, so it is inverted;
                        // example: settled on 2, position 1 with offset 0.7 gives progress 0.3.
                        applyTransform(1f - positionOffset, "page_horizontal_scroll")
                    }
                    selectedPosition == -1 -> {
                        // First callback before any state change: adopt the pager's current page
                        // so later drags can be classified.
                        selectedPosition = rankingViewPager2.currentItem
                    }
                }
            }

            override fun onPageScrollStateChanged(state: Int) {
                // Every state change, settling included, re-bases direction detection on the page
                // now shown and forces the next drag to rebuild its color states.
                selectedPosition = rankingViewPager2.currentItem
                scrollTargetPosition = -1
            }
        })
        // ViewPager2 scrolls its pages with an internal RecyclerView child; turning off its
        // over-scroll mode removes the edge effect at the first and last page.
        for (index in 0 until rankingViewPager2.childCount) {
            val recyclerView = rankingViewPager2.getChildAt(index)
            if (recyclerView is RecyclerView) {
                recyclerView.overScrollMode = RecyclerView.OVER_SCROLL_NEVER
            }
        }
    }

    private fun setupLoadingLayout() {
        // The title extra doubles as the loading layout's title.
        val title = intent.getStringExtra("title")
        // Wraps activityContentView in a layout with loading, error and content states; tapping
        // the error state retries loadCells, and the layout is then added on top of the activity
        // content.
        commonLayout = CommonLayoutBuilder()
            .setContext(this@RankingActivity)
            .setContentView(activityContentView)
            .setShowBack(true)
            .setNetErrorHint(resources.getString(R.string.network_timeout_text))
            .setNetUnavailableHint(NetworkErrorMessages.getDisconnectionMessage(this))
            .setBackgroundColor(resources.getColor(R.color.color_L1))
            .setTitle(title)
            .setTitleTypeface(TypefaceManager.getExtraBoldTypeface())
            .setErrorClickListener {
                loadCells()
            }
            .build()
        (contentView as? ViewGroup)?.addView(commonLayout)
    }

    override fun initListeners() {
        loadCells()
    }

    private fun loadCells() {
        // Shows loading on every attempt, retries from the error state included.
        commonLayout.showLoading()
        // Copied to locals because the properties re-read the intent on each access and cannot be
        // smart-cast.
        val cellId = cellId
        val categoryId = categoryId
        if (cellId != null) {
            repository.loadCell(
                cellId,
                categoryId,
                object : CellChangeCallback<GetCellChangeResponse> {
                    override fun onFailure() {
                        commonLayout.showError()
                    }

                    override fun onSuccess(response: GetCellChangeResponse) {
                        // Content is shown first and replaced by the error state when the response
                        // has no sub-cells, so a null or empty list never reaches renderCells.
                        commonLayout.showContent()
                        val subCells = response.data?.cell?.subCells
                        if (subCells.isNullOrEmpty()) {
                            commonLayout.showError()
                            return
                        }
                        renderCells(subCells)
                    }
                })
        } else {
            // Without a cell id nothing can be requested, so the error state is shown at once.
            commonLayout.showError()
        }
    }

    private fun renderCells(cells: List<CellViewData>) {
        val cellId = cellId
        if (cellId != null) {
            // With no cell id nothing is bound and the pager keeps no adapter.
            pagerAdapter.cellId = cellId
            // One CategoryItem per sub-cell, in the same order, so tab i is named after page i.
            val categories = ArrayList<CategoryItem>(cells.size)
            cells.forEach {
                categories.add(CategoryItem().apply {
                    this.name = it.name
                    this.id = it.id
                    this.starlingKey = it.englishName
                })
            }
            // The adapter receives its cells before it is attached, so the pager sees the full
            // page count when it binds.
            pagerAdapter.updateCells(cells)
            rankingViewPager2.adapter = pagerAdapter
            rankingSlidingLayout.setViewPager(rankingViewPager2, categories.mapTo(ArrayList<String>()) { it.name })
            // Picks the page whose id matches the category_id extra; with duplicate ids the last
            // match wins, and with no match the first page is shown.
            var itemIndex = 0
            categories.forEachIndexed { index, item ->
                if (item.id == categoryId) {
                    itemIndex = index
                }
            }
            rankingViewPager2.setCurrentItem(itemIndex, false)
        }
    }

    // Read from the intent on every access; null when the extra is missing.
    private val cellId: String?
        private get() = intent.getStringExtra("cell_id")

    private val categoryId: String?
        private get() = intent.getStringExtra("category_id")

    // Tab select and reselect callbacks have no effect here.
    private class EmptyTabSelectListener : OnTabSelectListener {

        override fun onTabSelect(position: Int) {
        }

        override fun onTabReselect(position: Int) {
        }
    }

    // Example: a 24 px status bar, a 48 px title bar and an 8 px bottom margin give 80. The status
    // bar term matches the top margin set in setupTitleBar.
    override fun getHeaderHeight(): Int {
        val statusHeight = DisplayUtils.getStatusBarHeight(this)
        return statusHeight + (rankingTitleView.layoutParams as ViewGroup.MarginLayoutParams).let {
            it.height + it.bottomMargin
        }
    }

    // Both parts blend by progress within the color states registered under transfromType;
    // onPageScrolled passes page-scroll progress from 0 to 1.
    override fun applyTransform(progress: Float, transfromType: String) {
        rankingTitleBack.transformColor(progress, transfromType)
        rankingSlidingLayout.interpolateColors(progress, transfromType)
    }

    // Builds the page-scroll color states from the scroll colors of the current and the next page.
    private fun refreshTransformColors() {
        // Local copies stay non-null for the rest of the method.
        val next = nextFragment
        val current = currentFragment
        if (next == null || current == null) {
            return
        }
        // Each page's blur ratio is the progress at which its vertical-scroll colors are sampled.
        val currentProgress = current.getBlurRatio()
        val nextProgress = next.getBlurRatio()
        // For each tinted part, samples the vertical-scroll color at the current and next pages'
        // ratios and registers a current, next, current page-scroll state. applyTransform then
        // moves from the current page's color toward the next page's as the drag progresses.
        rankingTitleBack.interpolateColorState(
            currentProgress,
            "list_verticle_scroll",
            DorteriaCommonTitle.getTitle() ?: ""
        ).also { currentColor ->
            rankingTitleBack.interpolateColorState(
                nextProgress,
                "list_verticle_scroll",
                DorteriaCommonTitle.getTitle() ?: ""
            ).let { nextColor ->
                rankingTitleBack.addColorState(
                    ColorState(
                        currentColor.currentColor,
                        nextColor.currentColor,
                        currentColor.currentColor
                    ), "page_horizontal_scroll", "label"
                )
            }
        }
        // Same sampling for unselected tab text.
        rankingSlidingLayout.interpolateColorState(
            currentProgress,
            "list_verticle_scroll",
            RankingGenresSlidingTabLayout.textUnSelectedKey
        ).also { currentColor ->
            rankingSlidingLayout.interpolateColorState(
                nextProgress,
                "list_verticle_scroll",
                RankingGenresSlidingTabLayout.textUnSelectedKey
            ).let { nextColor ->
                rankingSlidingLayout.addColorState(
                    ColorState(
                        currentColor.currentColor,
                        nextColor.currentColor,
                        currentColor.currentColor
                    ),
                    "page_horizontal_scroll",
                    RankingGenresSlidingTabLayout.textUnSelectedKey
                )
            }
        }
        // Same sampling for the tab indicator.
        rankingSlidingLayout.interpolateColorState(
            currentProgress,
            "list_verticle_scroll",
            RankingGenresSlidingTabLayout.indicatorKey
        ).also { currentColor ->
            rankingSlidingLayout.interpolateColorState(
                nextProgress,
                "list_verticle_scroll",
                RankingGenresSlidingTabLayout.indicatorKey
            ).let { nextColor ->
                rankingSlidingLayout.addColorState(
                    ColorState(
                        currentColor.currentColor,
                        nextColor.currentColor,
                        currentColor.currentColor
                    ), "page_horizontal_scroll", RankingGenresSlidingTabLayout.indicatorKey
                )
            }
        }
        // Same sampling for selected tab text.
        rankingSlidingLayout.interpolateColorState(
            currentProgress,
            "list_verticle_scroll",
            RankingGenresSlidingTabLayout.textSelectedKey
        ).also { currentColor ->
            rankingSlidingLayout.interpolateColorState(
                nextProgress,
                "list_verticle_scroll",
                RankingGenresSlidingTabLayout.textSelectedKey
            ).let { nextColor ->
                rankingSlidingLayout.addColorState(
                    ColorState(
                        currentColor.currentColor,
                        nextColor.currentColor,
                        currentColor.currentColor
                    ),
                    "page_horizontal_scroll",
                    RankingGenresSlidingTabLayout.textSelectedKey
                )
            }
        }
    }

    // Reports an immersive status bar, matching the layout drawn under the status bar in onCreate.
    fun isImmersiveStatusBar(): Boolean = true
}

/**
 * Shared no-op listener whose only effect is to make the view it is set on clickable.
 */
internal object EmptyOnClickListener : View.OnClickListener {

    override fun onClick(v: View?) {

    }

}

/**
 * Fades pages by distance from center: fully opaque at 0, 0.6 at either edge, and hidden beyond
 * one page. Example: position 0.25 gives 1 - 0.1 = 0.9.
 */
internal object PageAlphaTransformer : ViewPager2.PageTransformer {

    override fun transformPage(page: View, position: Float) {
        page.alpha = when {
            position in 0f..1f -> {
                1f - position * 0.4f
            }
            position in -1f..0f -> {
                1f + position * 0.4f
            }
            else -> {
                0f
            }
        }
    }

}
