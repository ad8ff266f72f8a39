/*
 * Holds the route interceptors that RouterInitializer hands to the router. Three business
 * interceptors are added once, when the object is first used.
 */
package com.welbeno.android.init.router

import com.bytedance.router.interceptor.RouteInterceptor

object RouterInterceptors {
    /**
     * Public and mutable, but the router only receives entries that are in the list when
     * RouterInitializer.init iterates it.
     */
    val interceptors = mutableListOf<RouteInterceptor>()

    init {
        registerInterceptors()
    }

    private fun registerInterceptors() {
        interceptors.add(com.welbeno.android.business.detail.smartrouter.DetailRouterIntercepter())
        interceptors.add(com.welbeno.android.business.reader.smartrouter.ComicReaderRouterIntercepter())
        interceptors.add(com.welbeno.android.business.wallet.wallet_impl.purchase_panel.PurchaseCoinDialogUriProcessor())
    }
}
