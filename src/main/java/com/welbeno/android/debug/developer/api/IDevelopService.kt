package com.welbeno.android.debug.developer.api

/**
 * Developer switches of debug builds. No provider is registered in this build, so a lookup gives
 * null and callers treat every switch as off.
 */
interface IDevelopService {

    fun isDevelopEnabled(): Boolean
}
