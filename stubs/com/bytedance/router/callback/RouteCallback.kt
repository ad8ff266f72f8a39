// Stand-in for the router library's RouteCallback: the app may add routes and is told of each
// route that matched.
package com.bytedance.router.callback

import com.bytedance.router.model.RouteEntry

interface RouteCallback {
    fun getRoutes(): List<RouteEntry>

    fun onRouteMatched(route: RouteEntry?, s: String?)
}
