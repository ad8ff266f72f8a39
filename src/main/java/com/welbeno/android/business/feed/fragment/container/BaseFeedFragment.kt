/*
 * Shows a top-tab feed screen: it fetches a list of book tabs from the network, shows one pager
 * page per tab under a sliding tab bar, and switches between loading, content and error states in
 * a shared loading layout. `initView` builds the header and pager, and `onPostLoad` starts
 * `fetchFeedTabData`. A successful fetch fills `mTabs`, picks the start tab in
 * `resolveInitialTabIndex`, then calls `updateTabs`. Page-change callbacks keep `currentPosition`
 * and `curBookTabType` in step and report tab switches. Outside requests to jump to a tab type are
 * deferred in `pendingTabType` while the fragment is not resumed, and applied later by `onResume`
 * or the next fetch.
 */
package com.welbeno.android.business.feed.fragment.container

import android.graphics.drawable.Drawable
import android.graphics.drawable.LayerDrawable
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.core.content.res.ResourcesCompat
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.bytedance.common.utility.NetworkUtils
import com.bytedance.ies.popviewmanager.PopViewHost
import com.bytedance.ies.popviewmanager.PopViewManager
import com.bytedance.router.Router
import com.welbeno.android.listener.PositionListener
import com.welbeno.android.business.feed.adapters.ChannelPagerAdapter
import com.welbeno.android.business.feed.api.FeedApi
import com.welbeno.android.business.feed.tracking.FeedTrackReporter
import com.welbeno.android.business.feed.tracking.TopTabTracker
import com.welbeno.android.business.homepage.animation.HomeTab
import com.welbeno.android.business.ug.task.api.TaskEntrance
import com.welbeno.android.business_feed_feed_impl.R
import com.welbeno.android.common.app.BaseApplication
import com.welbeno.android.common.app.BaseFragment
import com.welbeno.android.common.extensions.runSafely
import com.welbeno.android.common.extensions.setGone
import com.welbeno.android.common.extensions.setVisible
import com.welbeno.android.common.extensions.updatePadding
import com.welbeno.android.common.popup.trigger.RemindTrigger
import com.welbeno.android.common.statistics.rx.apiRequestStatistic
import com.welbeno.android.common.ui.loading.CommonLayoutBuilder
import com.welbeno.android.common.ui.loading.LoadingLayout
import com.welbeno.android.common.ui.textview.TypefaceManager
import com.welbeno.android.common.ui.toast.ToastUtils
import com.welbeno.android.common.utils.ui.StatusBarUtil
import com.welbeno.android.model.BookTabData
import com.welbeno.android.model.BookTabInfo
import com.welbeno.android.model.BottomTabType
import com.welbeno.android.model.TabType
import com.dorteria.android.common.view.NetworkErrorMessages
import com.dorteria.android.common.view.SlidingTabLayout
import com.uber.autodispose.AutoDispose
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import my.maya.android.sdk.service_seek.ServiceLocator

/**
 * Base fragment for feed containers; it also takes tab-type jump requests through
 * `onPositionChanged`.
 */
abstract class BaseFeedFragment : BaseFragment(), PositionListener {
    companion object {
        /**
         * Bundle key under which `curBookTabType` survives recreation, so the next fetch can ask
         * the server for the same tab.
         */
        private const val BUNDLE_KEY_BOOK_TAB_TYPE = "bundle_key_cur_tab_type"
    }

    protected val homeTab: HomeTab?
        get() = arguments?.getSerializable("bottom_tab") as? HomeTab

    // View: tabs
    lateinit var feedTabLayout: SlidingTabLayout
    lateinit var viewPager2: ViewPager2
    lateinit var searchBtn: ImageView

    // View: error handler and container
    lateinit var viewPager2Container: ViewGroup

    lateinit var commonLayout: LoadingLayout

    private var feedDisposable: Disposable? = null

    override fun getLayoutId(): Int {
        return R.layout.layout_feed_base_fragment
    }

    private var pagerAdapter: ChannelPagerAdapter? = null
    private var selectedTabIndex = 0
    private var ugTaskContainer: FrameLayout? = null
    private val topTabTracker: TopTabTracker
        get() = topTabTrackerLazy.value

    private var isUserScrolling = false
    private var isResumed = false

    /**
     * Dims neighbouring pages while swiping: alpha is 0.2 times the page offset while the offset
     * is under 1, and the mask is hidden otherwise. For example, offset 0 gives alpha 0, offset
     * -0.5 gives 0.1, and offset 1 or more hides the mask.
     */
    private val pageTransformer = ViewPager2.PageTransformer { page, position ->
        runSafely {
            val maskView = page.findViewById<View>(R.id.mask_view)
            val absPosition: Float = Math.abs(position)
            var targetAlpha = 0.0f
            if (absPosition < 1.0F) {
                maskView.setVisible()
                targetAlpha = (0.2 * absPosition).toFloat()
            } else {
                maskView.setGone()
            }
            maskView.alpha = targetAlpha
        }
    }

    private val topTabTrackerLazy = lazy {
        TopTabTracker(homeTab?.tabName)
    }

    private val ugTaskServiceLazy = lazy {
        ServiceLocator.getService(
            "Lcom/welbeno/android/business/ug/task/api/IUgTaskService;",
            TaskEntrance::class.java
        )
    }

    private val ugTaskService: TaskEntrance?
        get() = ugTaskServiceLazy.value

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        savedInstanceState?.let {
            // A missing key yields -1, which `fetchFeedTabData` treats as "no saved tab type".
            curBookTabType = it.getShort(BUNDLE_KEY_BOOK_TAB_TYPE, -1)
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putShort(BUNDLE_KEY_BOOK_TAB_TYPE, curBookTabType)
    }

    override fun initView(contentView: View) {
        initHeaderViews(contentView)
        initViewPager(contentView)
    }

    private fun initHeaderViews(rootView: View) {
        ugTaskContainer = rootView.findViewById(R.id.ug_task_container)
        searchBtn = rootView.findViewById(R.id.search_icon)
        searchBtn.setOnClickListener {
            FeedTrackReporter.reportFeedElementClick("search")
            Router
                .buildRoute(context, "//webview")
                .withParam(
                    "url",
                    "https://api.app.example/feoffline/app/html/search/index.html?hide_nav_bar=1&trans_status_bar=1"
                )
                .open()
        }
        feedTabLayout = rootView.findViewById(R.id.feed_tab_layout)
        feedTabLayout.setTabTypefaces(
            TypefaceManager.getExtraBoldTypeface(),
            TypefaceManager.getExtraBoldTypeface()
        )
        // Pushes the tab bar below the status bar by padding its container by the status bar
        // height.
        requireView().findViewById<LinearLayout>(R.id.feed_tab_layout_container).updatePadding(
            top = StatusBarUtil.getStatusBarHeight(requireContext())
        )
    }

    private fun initViewPager(rootView: View) {
        viewPager2Container = rootView.findViewById(R.id.feed_view_pager_container)
        viewPager2 = rootView.findViewById(R.id.feed_view_pager)

        pagerAdapter = ChannelPagerAdapter(this, homeTab)
        viewPager2.adapter = pagerAdapter
        // The pager's first child is its inner RecyclerView, and overscroll glow is turned off on
        // it when it is present.
        if (viewPager2.childCount > 0) {
            (viewPager2.getChildAt(0) as? RecyclerView)?.overScrollMode = View.OVER_SCROLL_NEVER
        }

        // The loading layout wraps the pager, so every loading, error and content switch goes
        // through `commonLayout`; the error-click retry passes `isOnError` so a failed retry also
        // shows a toast.
        activity?.let {
            commonLayout = CommonLayoutBuilder()
                .setContext(it)
                .setContentView(viewPager2)
                .setBackgroundColor(0)
                .setNetErrorHint(resources.getString(R.string.network_timeout_text))
                .setNetUnavailableHint(NetworkErrorMessages.getDisconnectionMessage(it))
                .setErrorClickListener { fetchFeedTabData(isOnError = true) }
                .build()
            viewPager2Container.addView(commonLayout)
            commonLayout.showLoading()

            viewPager2.setPageTransformer(pageTransformer)
            viewPager2.registerOnPageChangeCallback(pageChangeCallback)
        }
    }

    /**
     * Index of the last selected page; -1 means none yet, so the first selection has no previous
     * tab.
     */
    private var currentPosition: Int = -1

    private val pageChangeCallback = object : ViewPager2.OnPageChangeCallback() {
        override fun onPageSelected(position: Int) {
            super.onPageSelected(position)
            // Repeated selection of the same page is ignored, so visibility callbacks and tracking
            // fire once per real change.
            if (currentPosition == position) return
            pagerAdapter?.getFragmentAt(currentPosition)?.onInvisible()
            pagerAdapter?.getFragmentAt(position)?.onVisible()

            val curTabTopTabName: String? = if (position in 0 until mTabs.size) {
                curBookTabType = mTabs[position].tabType
                mTabs[position].topTabName
            } else {
                null
            }

            val preTabTopTabName: String? = if (currentPosition in 0 until mTabs.size) {
                mTabs[currentPosition].topTabName
            } else {
                null
            }

            // A switch counts as a tab click only when there was a previous tab and the user is
            // not dragging, so swipes and the first selection are not reported as clicks.
            if (preTabTopTabName != null && !isUserScrolling) {
                FeedTrackReporter.reportFeedElementClick("top_tab")
            }

            topTabTracker.switchTopTab(
                curTabTopTabName,
                preTabTopTabName,
                !isUserScrolling
            )

            currentPosition = position
        }

        override fun onPageScrollStateChanged(state: Int) {
            super.onPageScrollStateChanged(state)
            // Only IDLE and DRAGGING change the flag; SETTLING keeps the value from the drag that
            // started it.
            when (state) {
                ViewPager2.SCROLL_STATE_IDLE -> {
                    isUserScrolling = false
                }
                ViewPager2.SCROLL_STATE_DRAGGING -> {
                    isUserScrolling = true
                }
            }
        }
    }

    override fun onPostLoad() {
        super.onPostLoad()
        fetchFeedTabData()
        ugTaskService?.init()
    }

    /**
     * Offline, the error is posted to the layout's queue and no request is made; for example, a
     * retry tap with no network shows the disconnection toast.
     */
    private fun fetchFeedTabData(showLoading: Boolean = true, isOnError: Boolean = false) {
        if (!NetworkUtils.isNetworkAvailable(context)) {
            commonLayout.post {
                showLoadError(false, isOnError)
            }
            return
        }
        if (showLoading) {
            commonLayout.showLoadingCentered(true)
        }
        val disposable = feedDisposable
        // A request still in flight is not duplicated, though the loading state is still shown
        // above.
        if (disposable != null && !disposable.isDisposed) {
            // the request is ongoing.
            return
        }
        // A saved tab type is sent as is; for -1, the current page's tab type is used if that
        // index is valid, and `DISCOVER` otherwise.
        var exchangeTabType = curBookTabType
        if (curBookTabType < 0) {
            exchangeTabType = if (viewPager2.currentItem in 0 until mTabs.size) {
                mTabs[viewPager2.currentItem].tabType
            } else {
                TabType.DISCOVER.value.toShort()
            }
        }

        // Only Comic and Novel map to a bottom tab type, and any other home tab sends null.
        val bottomTabType = when (homeTab) {
            HomeTab.Comic -> BottomTabType.COMIC
            HomeTab.Novel -> BottomTabType.NOVEL
            else -> null
        }
        this.feedDisposable = FeedApi.fetchBookMallHomePage(
            bottomTabType = bottomTabType,
            tabType = exchangeTabType
        )
            .apiRequestStatistic("/comic/bookmall/tab/v2/", {
                it.code
            }, "home_feed_tab") {
                it.data?.bookTabInfos?.size ?: 0
            }
            .map {
                it.data
            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .`as`(
                AutoDispose.autoDisposable<BookTabData>(
                    AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)
                )
            )
            .subscribe({ tabInfo ->
                resolveInitialTabIndex(tabInfo)
                val bookTabInfos = tabInfo.bookTabInfos
                if (bookTabInfos.isNullOrEmpty()) {
                    showLoadError(true, isOnError)
                } else {
                    val tabList = bookTabInfos ?: emptyList()
                    if (tabList.isEmpty()) {
                        showLoadError(true, isOnError)
                    } else {
                        mTabs.clear()
                        mTabs.addAll(tabList)
                        updateTabs(mTabs)
                        commonLayout.showContent()
                    }
                }
            }, {
                // Request failures show the timeout-style message, because the network was
                // available when the request started.
                showLoadError(true, isOnError)
            })
    }

    /**
     * Rebuilds the pager pages, tab titles and tab icons from `tabs`, then selects
     * `selectedTabIndex` without animation.
     */
    open fun updateTabs(tabs: List<BookTabInfo>) {
        pagerAdapter?.setTabs(
            tabs
        )

        // Caches every offscreen page; for example, 4 tabs set a cache size of 3, so swiping back
        // does not rebind pages.
        if (tabs.size > 1) {
            (viewPager2.getChildAt(0) as? RecyclerView)?.setItemViewCacheSize(tabs.size - 1)
        }

        // Posted so the page transformer runs again on the newly laid-out pages and the masks are
        // correct.
        viewPager2.post {
            viewPager2.requestTransform()
        }

        val tabNames = ArrayList<String>()
        for (tab in tabs) {
            tabNames.add(tab.tabTitle)
        }

        val mutableTitleList = ArrayList<String>()
        mutableTitleList.addAll(tabNames)

        feedTabLayout.titles = mutableTitleList

        val drawablesMap = HashMap<Int, LayerDrawable>()
        // Each tab gets its own mutated copy of the icon, so state changes on one tab's drawable
        // do not affect the others; an icon that is not a LayerDrawable leaves no map entry for
        // that index.
        for (i in tabs.indices) {
            drawablesMap[i] = ResourcesCompat.getDrawable(
                resources,
                when (homeTab) {
                    HomeTab.Novel -> R.drawable.icon_home_top_tab_novel
                    else -> R.drawable.icon_home_top_tab_comic
                },
                null
            )?.mutate() as? LayerDrawable ?: continue
        }
        feedTabLayout.setTabDrawable(drawablesMap)
        feedTabLayout.setCurrentTab(selectedTabIndex)
        feedTabLayout.setViewPager(viewPager2)
        viewPager2.setCurrentItem(selectedTabIndex, false)

        // The task entrance view replaces any earlier one, and it is added only when the service
        // exists and returns a view.
        val ugTaskService = ugTaskService ?: return
        val taskEntranceView = ugTaskService.createEntranceView(requireContext(), this) ?: return
        ugTaskContainer?.removeAllViews()
        ugTaskContainer?.addView(taskEntranceView)
    }

    private fun showLoadError(isNetworkAvailable: Boolean, isOnError: Boolean) {
        // The error screen replaces only the loading state, so a failed refresh over existing
        // content keeps that content.
        if (commonLayout.isLoadingShown()) {
            commonLayout.showErrorCentered(true)
        }
        val text = if (isNetworkAvailable) {
            resources.getString(R.string.feed_foryou_network_timeout_text)
        } else {
            NetworkErrorMessages.getJoinedDisconnectionMessage(BaseApplication.getInstance())
        }
        // The toast appears only for retries started from the error view.
        if (isOnError) activity?.let {
            ToastUtils.showFailedToastText(it, text)
        }
    }

    /**
     * Tab type waiting to be applied; -1 means nothing is pending.
     */
    private var pendingTabType = -1

    override fun onPositionChanged(tabType: Int) {
        // While not resumed, the request is stored and applied later by `onResume` or by the next
        // fetch; an unknown tab type (position -1) is ignored.
        if (isResumed) {
            pagerAdapter?.findTabPosition(tabType)?.let {
                if (it != -1) viewPager2.setCurrentItem(it)
            }
        } else {
            pendingTabType = tabType
        }
    }

    private fun resolveInitialTabIndex(tabData: BookTabData) {
        val bookTabInfos = tabData.bookTabInfos
        if (bookTabInfos.isNullOrEmpty()) {
            return
        }
        // A pending jump request wins over the server's chosen tab and is used up here.
        val selectTabType = TabType.findByValue(
            if (pendingTabType == -1) {
                tabData.selectTabType.toInt()
            } else {
                pendingTabType
            }
        )
        pendingTabType = -1
        // If no tab matches, `selectedTabIndex` keeps its previous value; if several match, a
        // later match overwrites the index.
        for (tab in bookTabInfos) {
            if (TabType.findByValue(tab.tabType.toInt()) == selectTabType) {
                selectedTabIndex = bookTabInfos.indexOf(tab)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        isResumed = true
        viewPager2.setCurrentItem(viewPager2.currentItem, false)
        // The pending jump is applied only once content is shown; otherwise it stays pending for
        // the next fetch to consume.
        viewPager2.postDelayed({
            if (pendingTabType == -1 || !commonLayout.isContentShown()) return@postDelayed
            pagerAdapter?.findTabPosition(pendingTabType)?.let {
                if (it != -1) viewPager2.setCurrentItem(it)
            }
            pendingTabType = -1
        }, 200)

        // On each resume, task entrance data is refreshed and pop-up views get a chance to run
        // their remind trigger.
        ugTaskService?.refresh()
        PopViewManager.dispatchTrigger(
            PopViewHost.Factory.create(requireContext(), this),
            RemindTrigger
        )
    }

    override fun onVisible() {
        super.onVisible()
        topTabTracker.trackEnter()
    }

    override fun onStart() {
        super.onStart()
        // Starts the stay period when the app returns to the foreground, but only if this fragment
        // is the one the user sees.
        if (isShownToUser()) {
            topTabTracker.trackEnter()
        }
    }

    override fun onStop() {
        super.onStop()
        // Pairs with `onStart`: the stay period ends when the app goes to the background while
        // this fragment is visible.
        if (isShownToUser()) {
            topTabTracker.trackStay()
        }
    }

    override fun onInvisible() {
        super.onInvisible()
        topTabTracker.trackStay()
    }

    override fun shouldLazyLoad() = true

    override fun onDestroyView() {
        super.onDestroyView()
        // The pager may never have been set if `initViewPager` did not run, so the check prevents
        // an uninitialized lateinit access.
        if (this::viewPager2.isInitialized) {
            viewPager2.unregisterOnPageChangeCallback(pageChangeCallback)
        }
        topTabTracker.reset()
        // Reset so the first selection in a new view has no previous tab and is not reported as a
        // click.
        currentPosition = -1
    }

    override fun getPageName(): String? {
        // Delegates to the fragment on the current page, and returns null until the adapter is
        // set.
        return pagerAdapter?.getFragmentAt(viewPager2.currentItem)?.getPageName()
    }

    override fun onPause() {
        super.onPause()
        isResumed = false
    }

    /**
     * Tabs from the last successful fetch, cleared and refilled only when a fetch returns a
     * non-empty list.
     */
    private val mTabs = mutableListOf<BookTabInfo>()
    /**
     * Tab type of the selected page, or -1 before any selection or restore.
     */
    private var curBookTabType: Short = -1
}
