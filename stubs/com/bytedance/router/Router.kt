// Stand-in for the router library's Router: the app's one route builder (callers that named it
// o, SmartRouter or RouteOpener point here). A route "//host" (or "<scheme>://host?query") opens
// the activity that the app's own route table names: assets/route_table.txt, "//host class" a
// line, plus the routes a RouteCallback gives. Interceptors run first; an unmatched route opens
// nothing.
package com.bytedance.router

import android.content.Context
import android.net.Uri
import android.util.Log
import com.bytedance.router.callback.RouteCallback
import com.bytedance.router.interceptor.RouteInterceptor
import com.bytedance.router.model.RouteEntry
import java.util.concurrent.CopyOnWriteArrayList

object Router {
    private const val TAG = "Router"
    private const val TABLE = "route_table.txt"

    private val registry = RouteRegistry()
    internal val interceptors = CopyOnWriteArrayList<RouteInterceptor>()

    @Volatile
    private var appContext: Context? = null

    @Volatile
    private var loaded = false

    @Volatile
    private var scheme: String? = null

    @Volatile
    internal var routeCallback: RouteCallback? = null
        private set

    @JvmStatic
    fun init(context: Context) {
        appContext = context.applicationContext ?: context
        loadTable(context)
    }

    @JvmStatic
    fun setScheme(scheme: String) {
        this.scheme = scheme
    }

    @JvmStatic
    fun setRouteCallback(callback: RouteCallback) {
        routeCallback = callback
        synchronized(registry) { registry.getRoutes().addAll(callback.getRoutes()) }
    }

    @JvmStatic
    fun addInterceptor(interceptor: RouteInterceptor) {
        interceptors.add(interceptor)
    }

    @JvmStatic
    fun canOpen(url: String?): Boolean {
        appContext?.let { loadTable(it) }
        return findEntry(url) != null
    }

    @JvmStatic
    fun buildRoute(context: Context?, url: String?): SmartRoute {
        loadTable(context!!)
        return SmartRoute(context, url)
    }

    /** The url as a Uri, "//host" taking the app's scheme. */
    internal fun parse(url: String?): Uri? {
        if (url.isNullOrEmpty()) return null
        val s = scheme
        return Uri.parse(if (url.startsWith("//") && s != null) "$s:$url" else url)
    }

    /** The table row for the url's host, when the url is a route of this app. */
    internal fun findEntry(url: String?): RouteEntry? {
        val uri = parse(url) ?: return null
        if (uri.scheme != null && uri.scheme != scheme) return null
        val host = uri.host ?: return null
        val route = "//$host"
        return synchronized(registry) { registry.getRoutes().lastOrNull { it.route == route } }
    }

    private fun loadTable(context: Context) {
        if (loaded) return
        synchronized(registry) {
            if (loaded) return
            try {
                context.assets.open(TABLE).bufferedReader().useLines { lines ->
                    lines.map { it.substringBefore('#').trim() }
                        .filter { it.isNotEmpty() }
                        .forEach { line ->
                            val parts = line.split(Regex("\\s+"))
                            if (parts.size >= 2) {
                                registry.getRoutes().add(RouteEntry(parts[0], parts[1], null))
                            }
                        }
                }
            } catch (e: java.io.IOException) {
                Log.w(TAG, "no route table: $e")
            }
            loaded = true
        }
    }
}
