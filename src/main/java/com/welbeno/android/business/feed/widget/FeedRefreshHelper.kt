/*
 * Throttles feed refreshes and home-tab animations using timestamps kept in this singleton.
 * isRefreshDue compares the time since the last notifyRefresh against a thirty-minute interval; in
 * debug mode that interval is read from persistent key-value storage instead. notifyRefresh resets
 * that clock and calls each listener in the list. The home-tab methods look up a service by
 * descriptor and ask it to play or cancel an animation on the given tab, and refreshHomeTab is
 * limited to once per twenty seconds.
 */
package com.welbeno.android.business.feed.widget

import com.welbeno.android.business.homepage.animation.AnimState
import com.welbeno.android.business.homepage.animation.HomeTab
import com.welbeno.android.business.homepage.service.HomeTabController
import com.welbeno.android.common.app2.AppInfoProvider
import com.welbeno.android.common.app2.DebugModeChecker
import my.maya.android.sdk.libpersistence_maya.MayaKevaProvider
import my.maya.android.sdk.service_seek.ServiceLocator

object FeedRefreshHelper {

    private val listeners = mutableListOf<RefreshListener>()

    /**
     * Starts at the moment the object is first used, so isRefreshDue stays false for one full
     * interval after that.
     */
    private var lastRefreshTime = System.currentTimeMillis()

    /**
     * Zero makes the first refreshHomeTab call always pass the twenty-second check.
     */
    private var lastHomeRefreshTime = 0L

    fun isRefreshDue(): Boolean {
        val debugUtils = ServiceLocator.getService(
            "Lcom/welbeno/android/common/appservice/IDebugUtils;", DebugModeChecker::class.java
        )
        val appContextService = ServiceLocator.getService(
            "Lcom/welbeno/android/common/appservice/IAppContextService;", AppInfoProvider::class.java
        )
        // 30 × 1 × 60 × 1000 = 1,800,000 ms, which is thirty minutes; the same value is the
        // fallback when the debug entry is absent.
        var timing = (30 * 1 * 60 * 1000).toLong()
        val isDebugMode = debugUtils.isDebugMode(
            appContextService.getContext()
        )
        if (isDebugMode) {
            timing = MayaKevaProvider.getNormalKeva().getLong(
                "Timing_query_intervar", (30 * 1 * 60 * 1000).toLong()
            )
        }
        // The comparison is strict, so exactly thirty minutes after the last refresh is not yet
        // due.
        return System.currentTimeMillis() - lastRefreshTime > timing
    }

    fun notifyRefresh() {
        lastRefreshTime = System.currentTimeMillis()
        listeners.forEach {
            it.onRefresh()
        }
    }

    fun refreshHomeTab(homeTab: HomeTab, refresh: Boolean = true) {
        val nowTime = System.currentTimeMillis()
        // With refresh false the throttle is skipped, but the timestamp below is still updated,
        // which delays the next throttled call. Example: a call at t=0 ms plays, one at t=15000 ms
        // returns here, and one at t=20001 ms plays.
        if (refresh && nowTime - lastHomeRefreshTime <= 20000) {
            return
        }
        lastHomeRefreshTime = nowTime
        ServiceLocator.getService(
            "Lcom/welbeno/android/business/homepage/api/IHomePageService;", HomeTabController::class.java
        )
            .playAnimInSpecifiedTab(homeTab, AnimState.Blink)
    }

    fun loadMoreHomeTab(homeTab: HomeTab) {
        ServiceLocator.getService(
            "Lcom/welbeno/android/business/homepage/api/IHomePageService;", HomeTabController::class.java
        )
            .playAnimInSpecifiedTab(homeTab, AnimState.LoadMore, -1)
    }

    fun selectHomeTab(homeTab: HomeTab) {
        ServiceLocator.getService(
            "Lcom/welbeno/android/business/homepage/api/IHomePageService;", HomeTabController::class.java
        )
            .cancelLottieInSpecifiedTab(homeTab)
    }

    interface RefreshListener {
        fun onRefresh()
    }
}
