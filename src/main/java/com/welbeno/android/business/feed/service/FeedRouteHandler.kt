/*
 * Implements the FeedRouter service by passing each route request, with its context and route
 * data, straight to FeedNavigator.navigate.
 */
package com.welbeno.android.business.feed.service

import android.content.Context
import com.bytedance.router.RouteBase
import com.welbeno.android.business.feed.widget.FeedNavigator
import com.welbeno.android.busuness.feed.api.FeedRouter

class FeedRouteHandler:FeedRouter {
    override fun navigate(context: Context, schemaInfo: RouteBase) {
        FeedNavigator.navigate(context, schemaInfo)
    }
}
