/*
 * Defines a single call that navigates to a route from a given Context.
 */
package com.welbeno.android.busuness.feed.api

import android.content.Context
import com.bytedance.router.RouteBase

interface FeedRouter {
    fun navigate(context: Context, route: RouteBase)
}
