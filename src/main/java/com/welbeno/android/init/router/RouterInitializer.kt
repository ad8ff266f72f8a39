/*
 * Sets up the router with the application context, a scheme, a callback and the interceptors from
 * RouterInterceptors. The callback declares no routes of its own. When a route matches, it loads
 * the plugin named by that route entry.
 */
package com.welbeno.android.init.router

import android.content.Context
import com.bytedance.mira.Mira
import com.bytedance.router.Router
import com.bytedance.router.callback.RouteCallback
import com.bytedance.router.model.RouteEntry

object RouterInitializer {
    fun init(context: Context) {
        Router.init(context)
        Router.setScheme("exampleapp0000")
        Router.setRouteCallback(RouterCallback())
        // Reading RouterInterceptors here runs its init block the first time, which fills the list
        // before it is iterated.
        RouterInterceptors.interceptors.onEach { interceptor ->
            Router.addInterceptor(interceptor)
        }
    }


    class RouterCallback : RouteCallback {
        override fun getRoutes(): List<RouteEntry> {
            return ArrayList()
        }


        override fun onRouteMatched(route: RouteEntry?, s: String?) {
            // A null route entry skips plugin loading.
            route?.let {
                Mira.loadPlugin(route.getPluginName())
            }

        }
    }
}
