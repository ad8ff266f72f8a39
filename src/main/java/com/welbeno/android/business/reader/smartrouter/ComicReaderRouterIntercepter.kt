/*
 * Intercepts routes whose host is reader before a comic reader opens. It first requires a book_id
 * extra, then tries to reuse or replace a reader already on the activity stack, and records a
 * comic feed tab type when the feed controller accepts the extras. Last, it applies an age gate
 * that can hold the route behind a confirmation prompt and reopen it afterwards. Returning true
 * ends the route here, and returning false lets it go on.
 */
package com.welbeno.android.business.reader.smartrouter

import android.app.Activity
import android.content.Context
import com.bytedance.router.RouteBase
import com.bytedance.router.Router
import com.bytedance.router.interceptor.RouteInterceptor
import com.welbeno.android.activity2.ActivityStack
import com.welbeno.android.business.homepage.service.HomeTabController
import com.welbeno.android.busuness.feed.api.FeedController
import com.welbeno.android.busuness.feed.api.FeedType
import com.welbeno.android.common.app2.BookSource2
import com.welbeno.android.common.app2.FlagSource
import com.welbeno.android.common.app2.ScreenType
import com.welbeno.android.model.AgeRange
import my.maya.android.sdk.service_seek.ServiceLocator

class ComicReaderRouterIntercepter : RouteInterceptor {

    /**
     * ActivityStack is read bottom to top, so the last entry is the top. Returns true only when
     * the top two activities are a DETAIL screen over a READER screen for the requested book.
     * Otherwise it may finish an older reader for that book and returns false, so a fresh reader
     * opens.
     */
    private fun reuseReaderActivity(bookId: String?, chapterId: String?): Boolean {
        val tasks = ActivityStack.getActivities().toList()
        if (tasks.size < 2) return false

        val topActivity = tasks[tasks.size - 1]
        val nextActivity = tasks[tasks.size - 2]

        if (topActivity is BookSource2 && nextActivity is BookSource2) {
            val topActivityBookId = topActivity.getBookId()
            val topActivityType = topActivity.getReaderType()
            val nextActivityBookId = nextActivity.getBookId()
            val nextActivityType = nextActivity.getReaderType()

            // Example: with a stack of [..., reader(book A), detail(book A)] and a route for book
            // A, the detail page closes and the existing reader jumps to chapterId instead of a
            // new reader being stacked.
            if (topActivityType == ScreenType.DETAIL &&
                nextActivityType == ScreenType.READER &&
                topActivityBookId == nextActivityBookId &&
                nextActivityBookId == bookId
            ) {
                topActivity.finish()
                nextActivity.openBook(bookId, chapterId)
                return true
            }
        }

        // firstOrNull picks the lowest matching reader in the stack, so at most one earlier reader
        // for the same book is finished.
        val readerActivity =
            tasks.filterIsInstance<BookSource2>()
                .firstOrNull { it.getReaderType() == ScreenType.READER && it.getBookId() == bookId }

        (readerActivity as? Activity)?.finish()

        return false
    }

    override fun onIntercept(
        context: Context,
        routeIntent: RouteBase
    ): Boolean {
        val bookId = routeIntent.extra.extras?.getString("book_id")
        // A missing or blank book_id stops the route here.
        if (bookId.isNullOrBlank()) return true

        val chapterId = routeIntent.extra.extras?.getString("chapter_id")
        if (reuseReaderActivity(bookId, chapterId)) return true

        if (ServiceLocator.getService(
                "Lcom/welbeno/android/busuness/feed/api/IFeedTabInitializer;", FeedController::class.java
            )?.shouldHandleIntent(routeIntent.extra) == true
        ) {
            ServiceLocator.getService(
                "Lcom/welbeno/android/busuness/feed/api/IFeedTabInitializer;",
                FeedController::class.java
            )?.saveTypeValue(FeedType.TYPE_COMIC, "ug_tab_type_from_reader")
        }

        val homePageService = ServiceLocator.getService(
            "Lcom/welbeno/android/business/homepage/api/IHomePageService;", HomeTabController::class.java
        )
        val isAgeGateEnabled = homePageService.isAgeGateEnabled()
        if (!isAgeGateEnabled) return false

        // Only real Boolean extras count; a String such as "true" casts to null and is treated as
        // not set.
        val isFromNotification = routeIntent.extra.extras?.get("from_notification") as? Boolean
        val isJumpFromColdLaunch = routeIntent.extra.extras?.get("jump_from_cold_launch") as? Boolean
        if (isFromNotification == true || isJumpFromColdLaunch == true) {
            return false
        }

        // 书籍带有 1..17 的年龄分级时直接放行
        var ageGate: Int? = null
        // An Int is used as is and a numeric String is parsed. A String such as "abc" throws, the
        // exception is swallowed, and ageGate stays null, so the later checks decide.
        try {
            ageGate = when (val value = routeIntent.extra.extras?.get("book_age_gate")) {
                is Int -> value
                is String -> value.toInt()
                else -> null
            }
        } catch (e: Exception) {
            // ignore
        }
        if (ageGate != null && ageGate in 1..17) {
            return false
        }

        val homeService = ServiceLocator.getService(
            "Lcom/welbeno/android/business/homepage/api/IHomePageService;", HomeTabController::class.java
        )

        if (homeService.isAdultConfirmed()) {
            return false
        }

        val age = ServiceLocator.getService(
            "Lcom/welbeno/android/common/appservice/IHomePageGlobalService;", FlagSource::class.java
        ).getAgeGroup()
        // 查看是否已经录入了年龄
        if (age != AgeRange.Unknown.value) {
            return false
        }

        // 年龄确认后再重新打开原路由
        homeService.showAgeConfirmBeforeEnterNext({
            // The original url and extras are reused, so the reopened route again has the reader
            // host and matches shouldIntercept.
            Router.buildRoute(context, routeIntent.url)
                .withParam(routeIntent.extra.extras)
                .open()
        })
        return true
    }

    override fun shouldIntercept(routeIntent: RouteBase): Boolean {
        // "//reader" with its slashes removed is "reader", so only routes with exactly that host
        // are intercepted.
        return routeIntent.host.equals("//reader".replace("//", ""))
    }
}
