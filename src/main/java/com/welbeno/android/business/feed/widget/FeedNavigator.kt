/*
 * Opens a route from the feed. Book and novel detail routes go to the trial-read service when that
 * feature is on and the route is not marked as coming from a notification. Every other route goes
 * through the router with a flag that turns trial reading off. A one-second guard drops calls that
 * arrive too soon after the last trial-read opening.
 */
package com.welbeno.android.business.feed.widget

import android.content.Context
import com.bytedance.router.RouteBase
import com.bytedance.router.Router
import com.welbeno.android.business.trialread.router.TrialReadRouter
import kotlin.jvm.JvmStatic
import my.maya.android.sdk.service_seek.ServiceLocator

object FeedNavigator {
    private var lastNavigationTime: Long = 0
    
    @JvmStatic
    fun navigate(context: Context, route: RouteBase?) {
        // 防抖：1秒内不允许重复跳转
        val currentTime = System.currentTimeMillis()
        // lastNavigationTime is set only after a trial-read opening, so plain router jumps are
        // never throttled and never start the window.
        if (currentTime - lastNavigationTime < 1000) {
            return
        }
        
        // A null route does nothing.
        route?.let {
            val url = it.url
            // When the extras bundle is null, the from_notification lookup yields null and the
            // putInt calls below are skipped. Only a Boolean true under from_notification bypasses
            // trial read; a missing key or another type does not.
            val bundle = it.extra.extras
            
            // 检查是否从通知进入，如果是则不使用试读
            val isFromNotification = it.extra.extras?.get("from_notification") as? Boolean
            
            // 优先检查试读功能开关，如果开启且不是从通知进入则使用试读
            if (ServiceLocator.getService("Lcom/welbeno/android/business/trialread/impl/ITrialReadService;", TrialReadRouter::class.java).isTrialReadEnabled() &&
                isFromNotification != true) {
                
                // Stripping the slashes leaves the bare hosts "book_detail" and "novel_detail",
                // which are compared with the route host.
                val bookDetailPath = "//book_detail".replace("//", "", false)
                val novelDetailPath = "//novel_detail".replace("//", "", false)
                
                when (it.host) {
                    bookDetailPath -> {
                        ServiceLocator.getService("Lcom/welbeno/android/business/trialread/impl/ITrialReadService;", TrialReadRouter::class.java).openTrialRead(context, url, bundle)
                        lastNavigationTime = System.currentTimeMillis()
                    }
                    novelDetailPath -> {
                        ServiceLocator.getService("Lcom/welbeno/android/business/trialread/impl/ITrialReadService;", TrialReadRouter::class.java).openNovelTrialRead(context, url, bundle)
                        lastNavigationTime = System.currentTimeMillis()
                    }
                    else -> {
                        // 对于非试读功能，使用普通跳转并传递不启用标志
                        bundle?.putInt("enable_trial_read", 0)
                        // This is the same plain jump as the outer else: the bundle now carries
                        // enable_trial_read = 0, and the debounce time is left unchanged.
                        Router.buildRoute(context, url)
                            .withParam(bundle)
                            .open()
                    }
                }
            } else {
                // 试读功能关闭或从通知进入时，使用普通跳转并传递不启用标志
                bundle?.putInt("enable_trial_read", 0)
                Router.buildRoute(context, url)
                    .withParam(bundle)
                    .open()
            }
        }
    }
}
