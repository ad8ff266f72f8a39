/*
 * Keeps a lazily created, mutable list of route entries that module-internal callers read and
 * change.
 */
package com.bytedance.router

import com.bytedance.router.model.RouteEntry
import java.util.ArrayList

/**
 * Route registry
 */
class RouteRegistry : RouteBase() {
    private val routes by lazy { ArrayList<RouteEntry>() }
    private val handlers by lazy { ArrayList<RouteBase>() }

    /**
     * Returns routes in this registry
     */
    internal fun getRoutes(): ArrayList<RouteEntry> {
        // This is the live list, so changes made by callers alter the registry.
        return routes
    }
}
