package com.welbeno.android.debug.developer.api

/**
 * Developer settings service, looked up by its descriptor. No provider is registered in a release
 * build, so the lookup gives null and callers skip their debug branches.
 */
interface IDevelopService {
    /**
     * Debug switches for the attribution report: report without campaign data, and request
     * without the one-hour throttle.
     */
    val isForceReport: Boolean
    val isForceRequest: Boolean

    /**
     * True drops the Facebook deferred deep link from the attribution request.
     */
    fun isDeepLinkIgnored(): Boolean

    /**
     * Reports a caught error (for example a failed database migration) to the developer tools.
     */
    fun report(message: String?, throwable: Throwable)

    /**
     * Whether the developer mode switch is on.
     */
    fun isDevelopEnabled(): Boolean

    /**
     * True when the developer tools let strip books use every reader mode.
     */
    fun isReaderModeUnlocked(): Boolean

    /**
     * True when the developer tools force the add-to-bookshelf guide to show.
     */
    fun shouldSkipGuide(): Boolean

    /**
     * A positive value replaces the configured limit on favorited books.
     */
    val favorLimit: Int
}
