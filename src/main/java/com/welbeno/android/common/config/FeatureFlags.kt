/*
 * Caches brand checks from AppBrand as lazy booleans, each computed once on first read and then
 * reused.
 */
package com.welbeno.android.common.config

object FeatureFlags {

    /**
     * The lettered flags share one condition, true for a LorbeVel or MyTopia build; isLorbeVelFlag
     * checks LorbeVel alone.
     */
    val isBrandOrMyTopiaFlagA: Boolean by lazy {
        AppBrand.isLorbeVel() || AppBrand.isMyTopia()
    }

    val isBrandOrMyTopiaFlagB: Boolean by lazy {
        AppBrand.isLorbeVel() || AppBrand.isMyTopia()
    }

    private val isBrandOrMyTopiaFlagD: Boolean by lazy {
        AppBrand.isLorbeVel() || AppBrand.isMyTopia()
    }

    val isBrandOrMyTopiaFlagE: Boolean by lazy {
        AppBrand.isLorbeVel() || AppBrand.isMyTopia()
    }

    val isBrandOrMyTopiaFlagF: Boolean by lazy {
        AppBrand.isLorbeVel() || AppBrand.isMyTopia()
    }

    val isBrandOrMyTopiaFlagG: Boolean by lazy {
        AppBrand.isLorbeVel() || AppBrand.isMyTopia()
    }

    val isLorbeVelFlag: Boolean by lazy {
        AppBrand.isLorbeVel()
    }
}
