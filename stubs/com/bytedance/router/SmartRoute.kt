// Stand-in for the router library's SmartRoute: the builder that Router.buildRoute returns
// (params, bundle, flags, result callback; open() runs the interceptors, then starts the matched activity;
// buildIntent() gives the Intent, or null when no route matches).
package com.bytedance.router

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import java.io.Serializable

class SmartRoute(private val context: Context, private val url: String?) {

    private val extras = Bundle()
    private var flags = 0
    private var callback: RouteResultCallback? = null

    fun withParam(key: String, value: String?): SmartRoute = apply { extras.putString(key, value) }

    fun withParam(key: String, value: Int): SmartRoute = apply { extras.putInt(key, value) }

    fun withParam(key: String, value: Long): SmartRoute = apply { extras.putLong(key, value) }

    fun withParam(key: String, value: Boolean): SmartRoute = apply { extras.putBoolean(key, value) }

    fun withParam(key: String, value: Serializable?): SmartRoute = apply { extras.putSerializable(key, value) }

    fun withParam(bundle: Bundle?): SmartRoute = apply { bundle?.let { extras.putAll(it) } }

    fun addFlags(flags: Int): SmartRoute = apply { this.flags = this.flags or flags }

    fun withCallback(callback: RouteResultCallback?): SmartRoute = apply { this.callback = callback }

    fun buildIntent(): Intent? = intentFor(toRoute())

    fun open() {
        val route = toRoute()
        for (interceptor in Router.interceptors) {
            if (interceptor.shouldIntercept(route) && interceptor.onIntercept(context, route)) {
                callback?.onFail("intercepted")
                return
            }
        }
        val intent = intentFor(route)
        if (intent == null) {
            Log.w("Router", "no route matches $url")
            callback?.onFail("no route matches $url")
            return
        }
        Router.routeCallback?.onRouteMatched(Router.findEntry(url), url)
        if (context !is Activity) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        context.startActivity(intent)
        callback?.onSuccess(intent)
    }

    /** The route as interceptors see it: query parameters, then the params, as extras. */
    private fun toRoute(): RouteBase {
        val uri = Router.parse(url)
        val intent = Intent()
        uri?.let { u ->
            if (u.isHierarchical) {
                u.queryParameterNames.forEach { name -> intent.putExtra(name, u.getQueryParameter(name)) }
            }
        }
        intent.putExtras(extras)
        intent.addFlags(flags)
        intent.data = uri
        return RouteBase().also {
            it.url = url ?: ""
            it.host = uri?.host ?: ""
            it.extra = intent
        }
    }

    private fun intentFor(route: RouteBase): Intent? {
        val entry = Router.findEntry(route.url) ?: return null
        return Intent(route.extra).setClassName(context, entry.activityClassName)
    }
}
