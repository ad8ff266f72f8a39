// Stand-in for the router library's per-route result callback (obfuscated com.bytedance.router.a_2):
// onSuccess(intent) when the route's activity was started, onFail(reason) when the route was not
// opened (no match, or an interceptor took it).
package com.bytedance.router

import android.content.Intent

abstract class RouteResultCallback {
    open fun onSuccess(intent: Intent) {}

    open fun onFail(reason: String) {}
}
