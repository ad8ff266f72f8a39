/*
 * Router interceptor that takes routes whose host is "purchase_dialog" and opens the purchase
 * panel in their place. It shows the panel on the routing context when that is an Activity,
 * otherwise on the top activity from ActivityStack. The tracking node copies the
 * "recharge_entrance" and "task_type" extras into tracking params when they are present.
 */
package com.welbeno.android.business.wallet.wallet_impl.purchase_panel

import android.app.Activity
import android.content.Context
import com.bytedance.router.RouteBase
import com.bytedance.router.interceptor.RouteInterceptor
import com.welbeno.android.activity2.ActivityStack
import com.alvabex.lib.track.TrackParams
import com.alvabex.lib.track.TrackNode

class PurchaseCoinDialogUriProcessor : RouteInterceptor {
    override fun shouldIntercept(routeIntent: RouteBase): Boolean {
        val routerHost = "//purchase_dialog"
        // Dropping the slashes leaves "purchase_dialog", which must match routeIntent.host exactly.
        val routePath = routerHost.replace("//", "")
        return routeIntent.host == routePath
    }

    override fun onIntercept(context: Context, routeIntent: RouteBase): Boolean {
        // A non-Activity context, such as an application context, falls back to ActivityStack's
        // top activity.
        val dialogActivity = context as? Activity ?: ActivityStack.getTopActivity()
        PurchasePanel.showDialog(
                dialogActivity,
                null,
                null,
                object : TrackNode {
                    override fun onTrack(params: TrackParams) {
                        // Extras are read when tracking fires, not when the route is intercepted,
                        // and a missing extra adds no key.
                        routeIntent.extra.getStringExtra("recharge_entrance")?.let { recharge_entrance ->
                            params.put("recharge_entrance", recharge_entrance)
                        }
                        routeIntent.extra.getStringExtra("task_type")?.let { task_type ->
                            params.put("task_type", task_type)
                        }
                    }
                },
                null
        )
        // Reports the route as handled in every case once the dialog has been requested.
        return true
    }
}
