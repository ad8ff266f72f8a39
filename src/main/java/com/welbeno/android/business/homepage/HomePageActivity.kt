/*
 * Hosts the app's bottom-tab home screen: a tab layout drives a ViewPager2 that the user cannot
 * swipe, and every tab change goes through applyTabs. A change can come from a tap, from selectTab
 * or switchToTab called by other code, or from a deep link. applyTabs tells the hidden and shown
 * fragments, moves the pager and picks the status bar style. curTab and preTab go into the
 * instance bundle and are read back in onCreate. The activity also holds at most one hint view,
 * dismissed by tab-specific flag checks, and tracks launch, tab-switch and push-setting events. It
 * shows pop views on first resume and on each later return to the foreground.
 */
package com.welbeno.android.business.homepage

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bytedance.ies.popviewmanager.PopViewManager
import com.bytedance.ies.popviewmanager.PopViewHost
import com.bytedance.news.common.settings.SettingsManager
import com.welbeno.android.activity2.ActivityStack
import com.welbeno.android.listener.PositionListener
import com.welbeno.android.business.bookshelf.view2.BookshelfView
import com.welbeno.android.business.homepage.service.HomeTabController
import com.welbeno.android.business.homepage.service.ShowFlagController
import com.welbeno.android.business.homepage.feed.FeedController
import com.welbeno.android.business.homepage.flags.FlagChecker
import com.welbeno.android.business.homepage.idle.IdleTaskRegistry
import com.welbeno.android.business.homepage.agegatecontrol.AgeGateController
import com.welbeno.android.business.homepage.animation.AnimState
import com.welbeno.android.business.homepage.animation.HomeTab
import com.welbeno.android.business.homepage.region.RegionDialog
import com.welbeno.android.business.homepage.region.RegionListener
import com.welbeno.android.business.homepage.remind.RemindManager
import com.welbeno.android.business.homepage.tab.OnTabChangeListener
import com.welbeno.android.business.homepage.tab.TabProviderManager
import com.welbeno.android.business.homepage.test.LibraTestSettings
import com.welbeno.android.business.homepage.event.HomeBottomTabRepeatClick
import com.welbeno.android.business.homepage.event.HomePageTracker
import com.welbeno.android.business.profile.api.RegionOptions
import com.welbeno.android.business_homepage_homepage_impl.R
import com.welbeno.android.busuness.feed.api.FeedType
import com.welbeno.android.busuness.feed.api.FeedController as FeedTabInitializer
import com.welbeno.android.common.app.BaseFragment
import com.welbeno.android.common.app.BaseLifecycleActivity
import com.welbeno.android.common.app.WindowUtils
import com.welbeno.android.common.app2.ConfigReader
import com.welbeno.android.common.extensions.toTrackNode
import com.welbeno.android.common.popup.trigger.TaskDialogTrigger
import com.welbeno.android.common.region.RegionService
import com.welbeno.android.common.config.host2Schema
import com.welbeno.android.common.utils.ClickThrottle
import com.welbeno.android.common.utils.ui.StatusBarUtil
import com.welbeno.android.debug.developer.api.SaitamaInitService
import com.welbeno.android.tech.push.callback.PushSettingsBridge
import com.alvabex.lib.track.TrackNode
import com.alvabex.lib.track.TrackParams
import com.alvabex.lib.track.utils.TrackNodeHelper
import kotlinx.android.synthetic.main.homepage_activity.*
import my.maya.android.sdk.libpersistence_maya.MayaKevaProvider
import my.maya.android.sdk.service_seek.ServiceLocator

/**
 * the main container page of tabs in the app
 */
class HomePageActivity : BaseLifecycleActivity(), FeedController, TrackNode {
    companion object {
        private const val KEY_PRE_TAB = "bundle_key_pre_tab"

        private const val KEY_CUR_TAB = "bundle_key_cur_tab"
    }

    /**
     * Last tab hidden by applyTabs; null after the first apply, because setupTabLayout passes no
     * hidden tab.
     */
    var preTab: HomeTab? = null
    /**
     * Tab currently shown. It is readable from outside but only changes through applyTabs.
     */
    var curTab: HomeTab? = null
        private set
    /**
     * Starts as null so the first updatePushStatus always differs from it and reports once.
     */
    private var pushEnabled: Boolean? = null
    private var fromDeepLink = false

    /**
     * The single hint view added by attachLayout. It is cleared by detachLayout, which lets later
     * visibility checks skip it.
     */
    private var hintView: ShowFlagController? = null
    private var lastHost: String = ""

    private val commonUtilsLazy = lazy { ClickThrottle() }

    /**
     * Starts true and is set again in onStop; onResume passes it to trackLaunch before clearing
     * it.
     */
    private var stopped = true
    private val lifecycleListener = HomePageLifecycleListener(this)

    /**
     * Shows pop views on return to the foreground, but only after the first resume has run,
     * because initOnFirstResume already shows them once. Going to the background reloads the
     * bookshelf view and runs checkRemind without an argument.
     */
    class HomePageLifecycleListener(private val activity: HomePageActivity) : ActivityStack.LifecycleListener {
        override fun onForeground() {
            if (!activity.firstResume) {
                activity.showPopViews()
            }
        }

        override fun onBackground() {
            ServiceLocator.getService(
                "Lcom/welbeno/android/business/bookshelf/api/IBookShelfService;",
                BookshelfView::class.java
            ).reload()
            RemindManager.checkRemind()
        }
    }


    /**
     * Copies the deep link's enter_from and task_type query values, when present, into tab-switch
     * tracking. Absent keys add nothing.
     */
    class UriTrackParams(private val uri: Uri) : TrackNode {

        override fun onTrack(params: TrackParams) {
            uri.getQueryParameter("enter_from")?.let {
                params.put("enter_from", it)
            }
            uri.getQueryParameter("task_type")?.let {
                params.put("task_type", it)
            }
        }
    }

    override fun onTrack(params: TrackParams) {
        // Adds tab_name only when no earlier node set it; it may be null before any tab is
        // applied.
        params.putIfNull("tab_name", curTab?.tabName)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        activityTransType = 4
        // These restored values are what setupTabLayout selects in place of the default tab after
        // the activity is recreated.
        if (savedInstanceState != null) {
            preTab = savedInstanceState.getSerializable(KEY_PRE_TAB) as? HomeTab
            curTab = savedInstanceState.getSerializable(KEY_CUR_TAB) as? HomeTab
        }
        super.onCreate(savedInstanceState)
        WindowUtils.setStatusBarColorAlpha(
            window,
            resources.getColor(R.color.color_EBFFFFFF), 255
        )
        // Registered here and removed in onDestroy, so the listener lives exactly as long as this
        // activity.
        ActivityStack.addLifecycleListener(lifecycleListener)
        ServiceLocator.getService(
            "Lcom/welbeno/android/business/profile/api/IProfileService;",
            RegionOptions::class.java
        ).select()
        RemindManager.checkRemind(true)
        ServiceLocator.getService(
            "Lcom/welbeno/android/debug/developer/api/SaitamaInitService;",
            SaitamaInitService::class.java
        )?.onActivityAvailable(this)
        // A cold start through a link is handled here; a link to an existing instance arrives
        // through onNewIntent instead.
        handleDeepLink(this.intent)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putSerializable(KEY_PRE_TAB, preTab)
        outState.putSerializable(KEY_CUR_TAB, curTab)
    }

    override fun getLayoutId(): Int {
        return R.layout.homepage_activity
    }

    override fun initArguments() {
        setupPager()
        setupTabLayout()
    }

    private fun setupPager() {
        homepageViewPager2.isUserInputEnabled = false // prevent scroll operations

        val adapter = HomePagerAdapter(this)
        // The pager's first child is its internal RecyclerView; keeping itemCount - 1 cached views
        // (3 for 4 tabs) holds every off-screen page. A single page needs no cache.
        if (adapter.itemCount > 1) {
            (homepageViewPager2.getChildAt(0) as? RecyclerView)?.setItemViewCacheSize(adapter.itemCount - 1)
        }
        homepageViewPager2.adapter = adapter
    }

    private fun setupTabLayout() {
        // Called by the tab layout for each tap, including a tap on the tab that is already
        // selected.
        homepageTabLayout.setOnTabChangeListener(object : OnTabChangeListener {
            override fun onTabChanged(oldTab: HomeTab?, newTab: HomeTab?) {
                HomePageTracker.trackFeedElementClick("bottom_tab")
                // Reselecting the current tab only posts a HomeBottomTabRepeatClick; no switch tracking
                // or applyTabs happens.
                if (oldTab == newTab) {
                    // The throttle flag lets receivers tell quick repeated taps apart.
                    val message = HomeBottomTabRepeatClick(newTab, getCommonUtils().isThrottled)
                    com.ss.android.messagebus.a_2.c(message)
                    return
                }
                HomePageTracker.onTabSwitch(
                    this@HomePageActivity,
                    newTab?.tabName,
                    oldTab?.tabName,
                    mapOf("enter_from" to "click_tab").toTrackNode()
                )
                applyTabs(newTab, oldTab)
                updateHintVisibility()
            }
        })
        // On first setup there is no hidden tab, so no fragment gets onInvisible; only the
        // selected one gets onVisible.
        applyTabs(homepageTabLayout.selectTab(curTab ?: resolveDefaultTab()))
    }

    /**
     * Starts from the home-page service's default tab. If the feed tab initializer is active and
     * reports TYPE_COMIC or TYPE_NOVEL, Comic or Novel wins. A null or other type keeps the
     * service default.
     */
    private fun resolveDefaultTab(): HomeTab {
        var defaultTab = ServiceLocator.getService(
            "Lcom/welbeno/android/business/homepage/api/IHomePageService;",
            HomeTabController::class.java
        ).getDefaultTab()

        val isFeedTabActive = ServiceLocator.getService(
            "Lcom/welbeno/android/busuness/feed/api/IFeedTabInitializer;",
            FeedTabInitializer::class.java
        ).isActive()

        if (isFeedTabActive) {
            val type = ServiceLocator.getService(
                "Lcom/welbeno/android/busuness/feed/api/IFeedTabInitializer;",
                FeedTabInitializer::class.java
            ).getType()

            type?.let {
                when (it) {
                    FeedType.TYPE_COMIC -> defaultTab = HomeTab.Comic
                    FeedType.TYPE_NOVEL -> defaultTab = HomeTab.Novel
                }
            }
        }
        return defaultTab
    }

    /**
     * Sets curTab to [showTab] and preTab to [hideTab], then applies the fragment state of the pages;
     * the page is only switched if showTab exists in this activity
     */
    private fun applyTabs(showTab: HomeTab?, hideTab: HomeTab? = null) {
        preTab = hideTab
        curTab = showTab
        // Hiding is skipped when the tab is re-applied to itself or no tab was hidden. The pager's
        // current item still points at the outgoing page here, because it only moves further down.
        if (preTab != showTab) {
            preTab?.let {
                val invisiblePosition = homepageViewPager2.currentItem
                val invisibleAdapter = homepageViewPager2.adapter as HomePagerAdapter
                val invisibleFragment = invisibleAdapter.getOrCreateFragment(invisiblePosition)
                // invisible
                if (invisibleFragment is BaseFragment) {
                    invisibleFragment.onInvisible()
                }
            }
        }

        val targetIndex = TabProviderManager.getHomeTabs().indexOf(showTab)
        // A tab missing from the provider list (index -1) stops here. curTab and preTab are
        // already updated and the old page may have been told it is invisible, but the pager stays
        // put.
        if (targetIndex < 0 || TabProviderManager.getHomeTabs().size <= targetIndex) {
            return
        }
        val adapter = homepageViewPager2.adapter as HomePagerAdapter
        val targetFragment = adapter.getOrCreateFragment(targetIndex)
        // visible
        if (targetFragment is BaseFragment) {
            targetFragment.onVisible()
        }
        // false jumps straight to the page with no smooth scroll through the pages in between.
        homepageViewPager2.setCurrentItem(targetIndex, false)

        // A null tab or one the provider does not mark as a home tab gets a light status bar; home
        // tabs get a dark one.
        if (showTab == null || !TabProviderManager.isHomeTab(showTab)) {
            StatusBarUtil.setLightStatusBar(this)
        } else {
            StatusBarUtil.setDarkStatusBar(this)
        }
    }

    override fun initViews() {
        // The region switcher appears only when the channel property equals in_house; every other
        // value hides it.
        if ("in_house" == ServiceLocator.getService(
                "Lcom/welbeno/android/common/appservice/IComicPropertiesService;",
                ConfigReader::class.java
            ).getStringProperty(this, "meta_umeng_channel", null)
        ) {
            regionSwitch.visibility = View.VISIBLE
            val oldRegion = ServiceLocator.getService(
                "Lcom/welbeno/android/common/region/IRegionService;",
                RegionService::class.java
            )?.getRegion()
            regionSwitch.text = "Change Region(Current is : $oldRegion )"
            regionSwitch.setOnClickListener {
                val dialog = RegionDialog(this)
                dialog.listener = object : RegionListener {
                    override fun onRegionSelected(region: String) {
                        regionSwitch.text = "Change Region(Current is : $region )"
                        // The chosen region is stored under key_fake_region, and recreate()
                        // rebuilds the activity so the whole page starts again with it.
                        MayaKevaProvider.getNormalKeva().putString("key_fake_region", region)
                        dialog.dismiss()
                        recreate()
                    }
                }
                dialog.show()
            }
        } else {
            regionSwitch.visibility = View.GONE
        }
    }

    override fun initListeners() {
        (
            ServiceLocator.getService(
                "Lcom/welbeno/android/business/homepage/api/IHomePageService;",
                HomeTabController::class.java
            ) as AgeGateController
            ).setPresenter(this)
    }

    /**
     * Tracking runs whenever a from node is given, even if the tab is already selected. Tabs that
     * are not in the provider list are ignored entirely.
     */
    fun selectTab(homeTab: HomeTab, from: TrackNode?) {
        val tabs = TabProviderManager.getHomeTabs()
        if (tabs.indexOf(homeTab) == -1) {
            return
        }
        from?.let {
            HomePageTracker.onTabSwitch(this, homeTab.tabName, curTab?.tabName, from)
        }
        // The layout already reports this tab as selected, so the tabs are not re-applied.
        if (isTabSelected(homeTab)) {
            return
        }
        applyTabs(homeTab, curTab)
        // Moves the layout's highlight to match the pager, since this path does not start from a
        // tap.
        homepageTabLayout.selectTabAt(tabs.indexOf(homeTab))
        updateHintVisibility()
    }

    override fun switchToTab(homeTab: HomeTab, position: Int?, from: TrackNode?) {
        if (TabProviderManager.getHomeTabs().indexOf(homeTab) == -1) {
            return
        }
        selectTab(homeTab, from)
        // Both null and -1 skip the position step: takeIf on a null position yields null, so the
        // let block never runs. For example, //history passes 2 to the Library page.
        position.takeIf { it != -1 }?.let {
            // After selectTab the current item is homeTab's page, either just switched to or
            // already selected.
            val currentTabPosition = homepageViewPager2.currentItem
            when (val adapter = homepageViewPager2.adapter) {
                is HomePagerAdapter -> {
                    when (val fragment = adapter.getOrCreateFragment(currentTabPosition)) {
                        // A page that does not exist yet keeps the target on the adapter for
                        // later. An existing page gets it only if it implements PositionListener;
                        // otherwise the position is dropped.
                        null -> adapter.setTabSwitchTarget(currentTabPosition, it)
                        is PositionListener -> fragment.onPositionChanged(it)
                    }
                }
            }
        }
    }

    /**
     * Each tab that has a rule checks its own flag: Library needs flag three, Comic or Novel needs
     * flag four, and Me needs flag two. If the flag check fails the hint is dismissed and removed;
     * on other tabs it stays.
     */
    private fun updateHintVisibility() {
        hintView?.let {
            when {
                isLibrarySelected() && !FlagChecker.isFlagThree(it.showFlag) -> {
                    it.onDismissPassive()
                    detachLayout()
                }
                isFeedTabSelected() && !FlagChecker.isFlagFour(it.showFlag) -> {
                    it.onDismissPassive()
                    detachLayout()
                }
                isMeSelected() && !FlagChecker.isFlagTwo(it.showFlag) -> {
                    it.onDismissPassive()
                    detachLayout()
                }
            }
        }
    }

    override fun attachLayout(childView: ShowFlagController, params: ViewGroup.LayoutParams) {
        // Only real Views can be added; any other ShowFlagController is ignored and the current
        // hint is kept.
        if (childView !is View) {
            return
        }
        hintView = childView
        // Clearing first keeps at most one hint in the container.
        homePageHintContainer.removeAllViews()
        homePageHintContainer.addView(childView, params)
        homePageHintContainer.visibility = View.VISIBLE
    }

    override fun detachLayout() {
        homePageHintContainer.removeAllViews()
        homePageHintContainer.visibility = View.GONE
        hintView = null
    }

    override fun getCurrentItem(): HomeTab? = curTab

    override fun playTabAnimation(homeTab: HomeTab, homeTabIconFile: AnimState, repeatCount: Int, onlySelectedTab: Boolean) {

        val tabs = TabProviderManager.getHomeTabs()
        if (tabs.indexOf(homeTab) == -1) {
            return
        }
        // With onlySelectedTab, the animation plays only on the selected tab.
        if (onlySelectedTab && curTab != homeTab) {
            return
        }
        // Nothing plays if the layout has no view for this tab.
        homepageTabLayout.getTabView(homeTab)?.playAnimation(homeTabIconFile, repeatCount)
    }

    override fun refreshTabIcon(homeTab: HomeTab, onlySelectedTab: Boolean) {
        val tabs = TabProviderManager.getHomeTabs()
        if (tabs.indexOf(homeTab) == -1) {
            return
        }
        // A tab's icon is refreshed whenever onlySelectedTab is false, else only while selected.
        if (!onlySelectedTab || curTab == homeTab) {
            homepageTabLayout.getTabView(homeTab)?.refreshIcon()
        }
    }

    fun isTabSelected(homeTab: HomeTab): Boolean {
        return homepageTabLayout.isSelectedTab(homeTab)
    }

    /**
     * Comic and Novel both count as the feed tab.
     */
    override fun isFeedTabSelected(): Boolean {
        return homepageTabLayout.isSelectedTab(HomeTab.Comic) || homepageTabLayout.isSelectedTab(HomeTab.Novel)
    }

    private fun isLibrarySelected(): Boolean {
        return homepageTabLayout.isSelectedTab(HomeTab.Library)
    }

    private fun isMeSelected(): Boolean {
        return homepageTabLayout.isSelectedTab(HomeTab.Me)
    }

    /**
     * True until the first onResume finishes. The lifecycle listener also reads it to avoid
     * showing pop views twice.
     */
    private var firstResume = true
    override fun onResume() {
        super.onResume()
        // A resume that follows a deep link is not tracked as a launch, except on the very first
        // resume.
        if (firstResume || !fromDeepLink) {
            HomePageTracker.trackLaunch(this, firstResume, stopped)
        }
        stopped = false
        // Reset here so only the resume right after the link is skipped.
        fromDeepLink = false
        launchMode.visibility = View.GONE
        if (firstResume) {
            initOnFirstResume()
        }
        firstResume = false
        updatePushStatus()
        scheduleSettingsPrefetch()
    }

    private fun initOnFirstResume() {
        initFavoriteManager()
        showPopViews()
    }

    private fun scheduleSettingsPrefetch() {
        // The Handler is tied to the main thread's looper, and each resume posts another read of
        // the settings config 5000 ms later.
        Handler().postDelayed({
            SettingsManager.obtain(
                LibraTestSettings::class.java
            ).getSettingsConfig()
        }, 5000)
    }

    private fun initFavoriteManager() {
        // These handlers are added once, on first resume, and removed in onDestroy.
        IdleTaskRegistry.addIdleHandlers()
    }

    private fun updatePushStatus() {
        ServiceLocator.getService(
            "Lcom/welbeno/android/tech/push/api/IDorteriaPushService;",
            PushSettingsBridge::class.java
        ).isPushEnabled(this).let {
            // Tracked only on change: results of true, true, then false across resumes send two
            // events, one open and one close.
            if (it != pushEnabled) {
                pushEnabled = it
                trackPushConfig()
            }
        }
    }

    private fun trackPushConfig() {
        TrackNodeHelper.trackEvent(
            object : TrackNode {
                override fun onTrack(params: TrackParams) {
                    // Reads the field when the event is built, and treats null the same as false.
                    val open = pushEnabled == true
                    params.put("status", if (open) "open" else "close")
                }
            },
            "system_push_config",
            null
        )
    }

    override fun onStop() {
        super.onStop()
        // The next onResume reports this to trackLaunch.
        stopped = true
        HomePageTracker.onPageExit(this)
        hintView?.let {
            // On stop the hint survives only when flag one is set; otherwise it is dismissed and
            // removed.
            if (!FlagChecker.isFlagOne(it.showFlag)) {
                it.onDismissPassive()
                detachLayout()
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Each call here undoes a step from onCreate or first resume: the listener, the idle
        // handlers and the region options selected at creation.
        ActivityStack.removeLifecycleListener(lifecycleListener)
        IdleTaskRegistry.removeIdleHandlers()
        ServiceLocator.getService(
            "Lcom/welbeno/android/business/profile/api/IProfileService;",
            RegionOptions::class.java
        ).dismiss()
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        handleDeepLink(intent)
    }

    // Switches to the tab named by the deep link's host
    private fun handleDeepLink(intent: Intent?) {
        val uri = intent?.data
        uri?.let {
            // Intents with no data or no host change nothing and leave fromDeepLink as it was.
            val host = it.host ?: return
            // A missing or non-numeric tab_type becomes null, which switchToTab treats as no
            // position.
            val tabType: Int? = it.getQueryParameter("tab_type")?.toIntOrNull()
            val params = UriTrackParams(uri)
            // Set before switchToTab and selectTab run, and cleared again at the end when the host
            // matches none of the routes.
            fromDeepLink = true
            // Routes match on the host after host2Schema. Bookshelf and history both open Library,
            // at fixed positions 1 and 2, and mine only selects the Me tab.
            when (host.host2Schema()) {
                "//comic_feed" -> {
                    switchToTab(HomeTab.Comic, tabType, params)
                    return
                }
                "//novel_feed" -> {
                    switchToTab(HomeTab.Novel, tabType, params)
                    return
                }
                "//bookshelf" -> {
                    switchToTab(HomeTab.Library, 1, params)
                    return
                }
                "//history" -> {
                    switchToTab(HomeTab.Library, 2, params)
                    return
                }
                "//mine" -> {
                    selectTab(HomeTab.Me, params)
                    return
                }
            }
            fromDeepLink = false
        }
    }

    private fun showPopViews() {
        // A new host is created on each call, with this activity passed in both places, and the
        // task-dialog trigger is dispatched to it.
        PopViewHost.create(this, this).let { host ->
            PopViewManager.dispatchTrigger(host, TaskDialogTrigger)
        }
    }

    private fun getCommonUtils(): ClickThrottle {
        // The throttle is created only the first time a repeated tab tap needs it.
        return commonUtilsLazy.value
    }
}
