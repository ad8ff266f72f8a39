/*
 * Shows a feed channel whose header holds a banner card inside a collapsing app bar, and fades and
 * shrinks that banner as the app bar collapses. A listener on the app bar turns each offset into a
 * progress from 0 to 1. applyCollapseProgress maps that progress onto the toolbar background's
 * slide and alpha and onto the banner's alpha and scale. State changes allow pull-to-refresh and
 * banner auto-scroll only while the app bar is fully expanded. The appBarState field is shared by
 * that listener, onResume and the repeat-tab handler, and every lateinit view is assigned in
 * onViewCreated, so nothing may touch them earlier.
 */
package com.welbeno.android.business.feed.fragment.channel

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.cardview.widget.CardView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.welbeno.android.business.feed.expose.ExposureManager
import com.welbeno.android.business.feed.pullrefresh.LottieRefreshHeader
import com.welbeno.android.business.feed.widget.PagePositionListener
import com.welbeno.android.business.feed.widget.appbarlayout.AppBarStateListener
import com.welbeno.android.business.feed.widget.appbarlayout.AppBarStateListener.State
import com.welbeno.android.business.feed.widget.appbarlayout.CommonAppBarLayoutBehaviour
import com.welbeno.android.business.feed.widget.banner.BannerController
import com.welbeno.android.business.homepage.event.HomeBottomTabRepeatClick
import com.welbeno.android.business_feed_feed_impl.R
import com.welbeno.android.common.app.BaseApplication2
import com.welbeno.android.common.extensions.isVisible
import com.welbeno.android.common.extensions.setGone
import com.welbeno.android.common.extensions.setPaddingTop
import com.welbeno.android.common.extensions.setVisible
import com.welbeno.android.common.utils.RecyclerViewUtils
import com.welbeno.android.common.utils.ui.StatusBarUtil
import com.welbeno.android.model.CellViewData
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.ss.android.messagebus.Subscriber
import com.ss.android.messagebus.a_2
import kotlin.math.abs

class CollapsingBannerFeedChannelFragment : BaseFeedChannelFragment() {

    private lateinit var coordinatorLayout: CoordinatorLayout
    private lateinit var appBarLayout: AppBarLayout
    private lateinit var collapsingToolbarLayout: CollapsingToolbarLayout
    private lateinit var toolbarBgContainer: View
    private lateinit var feedToolbarMoveableBg: View

    private lateinit var banner: CardView
    /**
     * Created with the fragment but bound to views only in initRecyclerView; app bar state changes
     * and lifecycle callbacks resume and pause it.
     */
    private val bannerController = BannerController()

    private var behaviour: CommonAppBarLayoutBehaviour? = null
    /**
     * Starts as EXPANDED, so the first onResume resumes the banner even before any offset event
     * has arrived.
     */
    private var appBarState: State = State.EXPANDED

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Paired with a_2.b in onDestroy, so the two calls span the fragment's lifetime rather
        // than its view's.
        a_2.a(this)
    }

    override fun getLayoutId() = R.layout.layout_feed_collapsing_banner_channel_fragment

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The app bar listener installed by initRefreshLayout also reads banner, which is only
        // assigned in initRecyclerView, so both helpers must run here.
        initRefreshLayout(view)
        initRecyclerView(view)
    }

    /**
     * This fragment drives its own banner card through bannerController and tells the base class
     * false.
     */
    override fun shouldShowBanner() = false

    /**
     * Ignores the passed offset and reports coordinatorLayout.top to the parent when the parent is
     * a PagePositionListener. Banner corners are square at top 0 and rounded otherwise. The radius
     * is only recomputed while it is 0, so repeated calls cost nothing; with density 3 it becomes
     * 3 * 16 + 0.5 = 48.5 px.
     */
    override fun onOffsetChanged(offset: Int) {
        (parentFragment as? PagePositionListener)?.onPositionChanged(coordinatorLayout.top)

        if (coordinatorLayout.top == 0) {
            banner.radius = 0f
        } else {
            if (banner.radius == 0f) {
                val res = BaseApplication2.inst.resources
                banner.radius = res.displayMetrics.density * 16 + 0.5f
            }
        }
    }

    /**
     * The listener installed here reads toolbarBgContainer and feedToolbarMoveableBg, which are
     * assigned further down this method, so those lookups must stay in it.
     */
    private fun initRefreshLayout(view: View) {
        coordinatorLayout = view.findViewById(R.id.coordinator_layout)

        appBarLayout = view.findViewById(R.id.app_bar_layout)
        appBarLayout.addOnOffsetChangedListener(object : AppBarStateListener() {
            // Range last pushed to the behaviour; it is 0 until then, so the first usable event
            // always updates an existing behaviour.
            var lastTotalScrollRange = 0
            override fun onStateChanged(appBarLayout: AppBarLayout, state: State) {
                appBarState = state
                // Only full expansion enables pull-to-refresh and banner auto-scroll; any other
                // state, IDLE included, disables both.
                when(state) {
                    State.EXPANDED -> {
                        feedSwipeRefreshLayout.isEnabled = true
                        bannerController.resume()
                    }
                    else -> {
                        feedSwipeRefreshLayout.isEnabled = false
                        bannerController.pause()
                    }
                }
            }

            override fun onOffsetChanged(appBarLayout: AppBarLayout, verticalOffset: Int) {
                val scrollRange = appBarLayout.totalScrollRange
                // A range of 0 would divide by zero below, and a range equal to the toolbar
                // background height is skipped too; super is not called for either case, so no
                // state change is reported from these events.
                if (scrollRange == 0 || scrollRange == toolbarBgContainer.height) {
                    return
                }

                // keep the behaviour's collapse offset in step with the current scroll range
                if (lastTotalScrollRange != scrollRange) {
                    // The stored range only advances when a behaviour exists, so the check repeats
                    // until one is set.
                    behaviour?.let {
                        it.setCollapseOffset(-scrollRange)
                        lastTotalScrollRange = scrollRange
                    }
                }

                super.onOffsetChanged(appBarLayout, verticalOffset)
                // Offsets run from 0 down to -scrollRange; offset -300 with range 600 gives
                // progress 0.5.
                applyCollapseProgress(abs(verticalOffset).toFloat() / scrollRange)
            }
        })
        // A separate listener, so exposure tracking still sees offsets that the first listener
        // returns early on.
        appBarLayout.addOnOffsetChangedListener(ExposureManager.getOffsetListener())

        (appBarLayout.layoutParams as? CoordinatorLayout.LayoutParams)?.let { params ->
            behaviour = CommonAppBarLayoutBehaviour().apply {
                setDragCallback(object : AppBarLayout.Behavior.DragCallback() {
                    override fun canDrag(appBarLayout: AppBarLayout): Boolean {
                        // Dragging the app bar is refused while the content is not shown or while
                        // isAnimating is true.
                        return commonLayout.isContentShown() && !isAnimating
                    }
                })
            }
            params.behavior = behaviour
        }

        collapsingToolbarLayout =
            view.findViewById<CollapsingToolbarLayout>(R.id.collapse_toolbar_layout).apply {
                // The app bar can collapse only down to the tab background height plus the corner
                // space height plus the status bar height.
                minimumHeight = resources.getDimensionPixelSize(R.dimen.feed_tab_layout_top_bg_height) +
                        resources.getDimensionPixelSize(R.dimen.feed_stick_corner_space_height) +
                        StatusBarUtil.getStatusBarHeight(requireContext())

            }
        toolbarBgContainer = view.findViewById(R.id.feed_toolbar_bg_container)
        val statusBarHeight = StatusBarUtil.getStatusBarHeight(requireContext())
        feedToolbarMoveableBg = view.findViewById<View>(R.id.feed_toolbar_moveable_bg).apply {
            setPaddingTop(paddingTop + statusBarHeight)
        }
        // Only a LottieRefreshHeader at child index 0 gets the status bar padding; any other
        // header is left as it is.
        when (val refreshHeader = feedSwipeRefreshLayout.getChildAt(0)) {
            is LottieRefreshHeader -> refreshHeader.setPaddingTop(statusBarHeight)
        }
    }

    /**
     * Maps progress 0 (expanded) to 1 (collapsed) onto the views; values outside that range are
     * ignored rather than clamped.
     */
    private fun applyCollapseProgress(progress: Float) {
        if (progress < 0 || progress > 1) return

        // The background starts height * 0.5714286 above its place and reaches 0 at progress 1;
        // with height 200 and progress 0.5, translationY = -100 * 0.5714286 ≈ -57.
        val translationYProgress = 0.5714286f
        val alphaProgress = 0.5714286f

        // move toolbarBg in and out
        feedToolbarMoveableBg.translationY =
            (toolbarBgContainer.height * -(1 - progress)) * translationYProgress

        // set toolbarBg alpha
        val alpha = if (progress > alphaProgress) 1f else (progress / alphaProgress)
        // mutate keeps this alpha off other users of the same drawable. Alpha rises linearly to
        // 255 at progress 0.5714286 and stays there; progress 0.2857143 gives 127.
        feedToolbarMoveableBg.background.mutate().alpha = (255 * alpha).toInt()

        // set banner alpha
        banner.alpha = (1f - (progress * 2))
        // set banner scale
        val scale = 1f - 0.4f * progress
        // Banner alpha hits 0 at progress 0.5 and goes negative after that, while scale falls from
        // 1 to 0.6 at progress 1.
        banner.scaleY = scale
        banner.scaleX = scale

        // From progress 0.5 on, the banner leaves layout entirely, and loadMoreData reads that
        // through banner.isVisible.
        if (banner.alpha <= 0) {
            banner.setGone()
        } else {
            banner.setVisible()
        }
    }

    /**
     * Looks up the banner card and binds bannerController to its recycler view and indicator, with
     * this fragment as parent track node.
     */
    private fun initRecyclerView(view: View) {
        banner = view.findViewById(R.id.banner)

        bannerController.bind(
            bannerRootView = banner,
            autoScrollRecyclerView = view.findViewById(R.id.scroll_banner_recyclerview),
            indicator = view.findViewById(R.id.scroll_banner_indicator),
            parentTrackNode = this
        )
    }

    override fun onFeedLoaded() {
        // Each finished load recomputes the corner space margin from the banner's current
        // visibility.
        loadMoreData()
    }

    override fun onCellDataChanged(cellViewData: CellViewData?) {
        bannerController.setData(cellViewData)
    }

    private fun loadMoreData() {
        // With the banner gone, the views are forced to the fully collapsed look: opaque
        // background at rest and banner kept gone.
        if (!banner.isVisible) {
            resetCollapseProgress()
        }

        val feedStickCornerSpace = requireView().findViewById<View>(R.id.feed_stick_corner_space)
        val lp = feedStickCornerSpace.layoutParams

        if (lp is ViewGroup.MarginLayoutParams) {
            // The corner space starts below the banner, overlapping it by the tab radius; a 180 px
            // banner and 16 px radius give a 164 px margin.
            lp.topMargin = if (banner.isVisible) {
                val bannerHeight = requireContext().resources.getDimensionPixelSize(
                    R.dimen.feed_banner_height
                )
                bannerHeight - requireContext().resources.getDimensionPixelSize(
                    R.dimen.feed_tab_layout_top_radius
                )
            } else {
                0
            }
            // Setting layoutParams again requests a layout, so the new margin takes effect.
            requireView().findViewById<View>(R.id.feed_stick_corner_space).layoutParams = lp
        }
    }

    private fun resetCollapseProgress() {
        applyCollapseProgress(1f)
    }

    @Subscriber
    fun onTabRepeatClicked(event: HomeBottomTabRepeatClick) {
        // Acts only when this fragment is attached, shown, and belongs to the tapped home tab.
        if (!isAdded || !isShownToUser()) {
            return
        }
        if (getHomeTab() != event.homeTab) {
            return
        }

        // At top means the app bar is fully expanded and the list has no scroll offset.
        val isScrollTop = appBarState == State.EXPANDED
            && recyclerView.computeVerticalScrollOffset() == 0

        if (!isScrollTop) {
            // Scrolls back from the first visible item of the first span, or from 0 if the layout
            // manager is not staggered, and expands the app bar too.
            val start = (recyclerView.layoutManager as? StaggeredGridLayoutManager)?.findFirstVisibleItemPositions(null)?.let { it[0] }
                ?: 0
            RecyclerViewUtils.scrollToPosition(recyclerView, start, 2, 0, true)
            appBarLayout.setExpanded(true)
        }

        // A tap at top or any double tap starts a refresh; a single tap away from top only
        // scrolls.
        val refresh = isScrollTop || event.isDoubleClick
        if (refresh) {
            // Runs on the next animation frame and is skipped while a refresh or its animation is
            // running, so repeated taps don't stack.
            ViewCompat.postOnAnimation(feedSwipeRefreshLayout) {
                if (!feedSwipeRefreshLayout.isRefreshing && !feedSwipeRefreshLayout.isAnimating) {
                    feedSwipeRefreshLayout.isRefreshing = true
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // COLLAPSED leaves the banner paused; IDLE, part-way open, asks the behaviour to snap to
        // collapse.
        if (appBarState == State.EXPANDED) {
            bannerController.resume()
        } else if (appBarState == State.IDLE) {
            behaviour?.snapToCollapse()
        }
    }

    override fun onPause() {
        super.onPause()
        // Always paused here, matched by the conditional resume in onResume.
        bannerController.pause()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Paired with a_2.a from onCreate.
        a_2.b(this)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
