/*
 * Defines the contract for a feed controller: its feed type, intent handling, per-type value and
 * timestamp storage, and whether it is active.
 */
package com.welbeno.android.busuness.feed.api

import android.content.Intent

/**
 * Feed流总控
 */
interface FeedController {

    fun getType(): FeedType?

    fun shouldHandleIntent(intent: Intent): Boolean

    fun saveTypeValue(type: FeedType, value: String)

    fun saveTypeTimestamp(type: FeedType, timestamp: Long)

    fun isActive(): Boolean
}
