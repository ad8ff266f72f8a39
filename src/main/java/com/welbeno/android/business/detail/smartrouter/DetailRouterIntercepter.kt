/*
 * Intercepts routes to the book_detail and novel_detail hosts before the detail page opens.
 * onIntercept finds a book id from a serialized BookCell or a book_id extra, finishes an earlier
 * detail page for the same book, and saves a feed tab type. It then chooses between an age
 * confirmation prompt, trial-read navigation through the feed service, or letting the route go on.
 * onIntercept returns true on the paths where it drops the route or opens the destination itself.
 * needsAgeGate combines service flags with route extras to decide whether the age prompt is
 * needed.
 */
package com.welbeno.android.business.detail.smartrouter

import android.app.Activity
import android.content.Context
import com.bytedance.router.RouteBase
import com.bytedance.router.Router
import com.bytedance.router.interceptor.RouteInterceptor
import com.welbeno.android.activity2.ActivityStack
import com.welbeno.android.business.homepage.service.HomeTabController
import com.welbeno.android.business.trialread.router.TrialReadRouter
import com.welbeno.android.busuness.feed.api.FeedType
import com.welbeno.android.busuness.feed.api.FeedController
import com.welbeno.android.busuness.feed.api.FeedRouter
import com.welbeno.android.busuness.feed.api.model.cell.BookCell
import com.welbeno.android.common.app2.BookSource2
import com.welbeno.android.common.app2.FlagSource
import com.welbeno.android.common.app2.ScreenType
import com.welbeno.android.common.extensions.runSafely
import com.welbeno.android.model.AgeRange
import my.maya.android.sdk.service_seek.ServiceLocator

/**
 * 🔥 详情页路由拦截器
 */
class DetailRouterIntercepter : RouteInterceptor {

    override fun shouldIntercept(routeIntent: RouteBase): Boolean {
        return isBookDetailRoute(routeIntent) || isNovelDetailRoute(routeIntent)
    }

    private fun isBookDetailRoute(routeIntent: RouteBase): Boolean {
        // Removing the slashes gives "book_detail", which is compared with the route host.
        return routeIntent.host.equals("//book_detail".replace("//", ""))
    }

    private fun isNovelDetailRoute(routeIntent: RouteBase): Boolean {
        return routeIntent.host.equals("//novel_detail".replace("//", ""))
    }

    /**
     * 关闭重复的详情页
     */
    private fun closeDuplicateDetailPages(bookId: String): Boolean {
        val activities = ActivityStack.getActivities()
        val list = activities.toList()
        // With three or fewer activities on the stack, no page is finished.
        if (list.size <= 3) return false
        
        val lastActivity = list[list.size - 1]
        val secondLastActivity = list[list.size - 2]
        
        if (lastActivity is BookSource2 && secondLastActivity is BookSource2) {
            val lastBookId = lastActivity.getBookId()
            val lastReaderType = lastActivity.getReaderType()
            val secondLastBookId = secondLastActivity.getBookId()
            val secondLastReaderType = secondLastActivity.getReaderType()
            // 栈顶是阅读页、其下是同一本书的详情页时，不再 finish 详情页
            if (lastReaderType == ScreenType.READER && secondLastReaderType == ScreenType.DETAIL && lastBookId == secondLastBookId && secondLastBookId == bookId) {
                return false
            }
        }
        
        val bookSource2Activities = list.filterIsInstance<BookSource2>()
        if (bookSource2Activities.isEmpty()) return false

        // Only the first detail page in list order with the same book id is finished, and every
        // path returns false, so onIntercept always goes past this call.
        val detailActivity = bookSource2Activities.firstOrNull { activity ->
            val activityScreenType = activity.getReaderType()
            val activityBookId = activity.getBookId()
            val shouldClose = (activityScreenType == ScreenType.DETAIL && activityBookId == bookId)
            shouldClose
        }
        
        (detailActivity as? Activity)?.finish()
        return false
    }

    override fun onIntercept(context: Context, routeIntent: RouteBase): Boolean {
        // The id inside the serialized BookCell is preferred, and the book_id extra is the
        // fallback; a missing or blank id makes onIntercept return true.
        val bookCell = routeIntent.extra.extras?.getSerializable("book_info") as? BookCell
        var bookId = bookCell?.book?.id
        if (bookId == null) {
            bookId = routeIntent.extra.extras?.getString("book_id")
        }
        if (bookId.isNullOrBlank()) return true
        if (closeDuplicateDetailPages(bookId)) return true

        val feedTabInitializer = ServiceLocator.getService("Lcom/welbeno/android/busuness/feed/api/IFeedTabInitializer;", FeedController::class.java)
        // The tab type is saved only when the service exists and accepts these extras: TYPE_NOVEL
        // for novel_detail and TYPE_COMIC for book_detail, under the same key.
        val shouldInitTab = feedTabInitializer != null && feedTabInitializer.shouldHandleIntent(routeIntent.extra)
        if (shouldInitTab) {
            if (isNovelDetailRoute(routeIntent)) {
                ServiceLocator.getService("Lcom/welbeno/android/busuness/feed/api/IFeedTabInitializer;", FeedController::class.java)
                    ?.saveTypeValue(FeedType.TYPE_NOVEL, "ug_tab_type_from_detail")
            } else if (isBookDetailRoute(routeIntent)) {
                ServiceLocator.getService("Lcom/welbeno/android/busuness/feed/api/IFeedTabInitializer;", FeedController::class.java)
                    ?.saveTypeValue(FeedType.TYPE_COMIC, "ug_tab_type_from_detail")
            }
        }

        val ageGate = needsAgeGate(routeIntent)
        
        var enableTrialRead: Int? = null
        // The extra may be an Int, a numeric String, or a Boolean that maps to 1 or 0; other types
        // leave the value null.
        runSafely {
            val enableTrialReadObj = routeIntent.extra.extras?.get("enable_trial_read")
            when (enableTrialReadObj) {
                is Int -> enableTrialRead = enableTrialReadObj
                is String -> enableTrialRead = enableTrialReadObj.toInt()
                is Boolean -> enableTrialRead = if (enableTrialReadObj) 1 else 0
            }
        }
        // When the route does not set the flag, the trial read service decides.
        if (enableTrialRead == null) {
            enableTrialRead = if (ServiceLocator.getService("Lcom/welbeno/android/business/trialread/impl/ITrialReadService;", TrialReadRouter::class.java).isTrialReadEnabled()) 1 else 0
        }

        // With the gate, navigation continues inside the confirmation callback, either through the
        // feed router for trial read or by reopening the same URL with the same extras.
        if (ageGate) {
            ServiceLocator.getService("Lcom/welbeno/android/business/homepage/api/IHomePageService;", HomeTabController::class.java)
                ?.showAgeConfirmBeforeEnterNext({
                    if (enableTrialRead == 1) {
                        ServiceLocator.getService("Lcom/welbeno/android/busuness/feed/api/IFeedService;", FeedRouter::class.java)
                            .navigate(ActivityStack.getTopActivity(), routeIntent)
                    } else {
                        Router.buildRoute(context, routeIntent.url).withParam(routeIntent.extra.extras).open()
                    }
                })
        } else {
            // Without the gate, trial read makes the feed service open the page and returns true;
            // otherwise false lets the original detail route go on.
            if (enableTrialRead == 1) {
                ServiceLocator.getService("Lcom/welbeno/android/busuness/feed/api/IFeedService;", FeedRouter::class.java)
                    .navigate(ActivityStack.getTopActivity(), routeIntent)
                return true
            }
        }
        
        // True here only after the age prompt was requested, so the route resumes from its
        // callback.
        return ageGate
    }

    /**
     * 🔥 是否需要年龄弹窗
     */
    private fun needsAgeGate(routeIntent: RouteBase): Boolean {
        // The checks run in order, and the first one that returns ends the decision.
        val ageGateEnabled = ServiceLocator.getService("Lcom/welbeno/android/business/homepage/api/IHomePageService;", HomeTabController::class.java).isAgeGateEnabled()
        // The gate is only considered while the age gate is enabled.
        if (!ageGateEnabled) return false

        // 🔥 检查是否来自推送
        val isFromNotification = routeIntent.extra.extras?.get("from_notification") == true
        // Only a Boolean true counts; the string "true" does not skip the gate.
        if (isFromNotification) {
            return false
        }

        // A value that does not parse as an integer becomes null and so gives no exemption.
        val ageFromRoute = try {
            when (val ageObj = routeIntent.extra.extras?.get("book_age_gate")) {
                is Int -> ageObj
                is String -> ageObj.toInt()
                else -> null
            }
        } catch (e: Exception) { null }

        // A book age from 1 to 17 skips the prompt; for example "12" gives 12 and returns false,
        // while 0 or 18 falls through to the next checks.
        if (ageFromRoute != null && ageFromRoute in 1..17) {
            return false
        }

        // A user who has already confirmed being an adult is never prompted.
        val isAdultConfirmed = ServiceLocator.getService("Lcom/welbeno/android/business/homepage/api/IHomePageService;", HomeTabController::class.java).isAdultConfirmed()
        if (isAdultConfirmed) {
           return false
        }

        // With all earlier checks passed, the prompt is shown only when the stored age group
        // equals AgeRange.Unknown.
        val tempAgeRange = ServiceLocator.getService("Lcom/welbeno/android/common/appservice/IHomePageGlobalService;", FlagSource::class.java).getAgeGroup()
        // The gate is shown only when the stored age group equals AgeRange.Unknown.
        val matched = tempAgeRange == AgeRange.Unknown.value
        return matched
    }
}
