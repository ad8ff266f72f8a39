// Stand-in for the router library's RouteInterceptor: asked before a route opens; one that
// returns true from onIntercept has handled the route and nothing else opens.
package com.bytedance.router.interceptor

import android.content.Context
import com.bytedance.router.RouteBase

interface RouteInterceptor {
    fun shouldIntercept(routeIntent: RouteBase): Boolean

    fun onIntercept(context: Context, routeIntent: RouteBase): Boolean
}
