// Stand-in for the router library's RouteBase: one route being opened (its url, its host without
// the slashes, and the Intent that carries its extras), as interceptors and handlers see it.
package com.bytedance.router

import android.content.Intent

open class RouteBase() {
    var url: String = ""
    var host: String = ""
    var extra: Intent = Intent()
}
