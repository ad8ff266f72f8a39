package com.welbeno.android.busuness.feed.api

import android.content.Intent

/**
 * Feed流总控
 */
interface FeedController {

    val type: FeedType

    fun shouldHandleIntent(intent: Intent): Boolean

    /**
     * Values and timestamps are saved per feed type.
     */
    fun saveTypeValue(type: FeedType, value: String)

    fun saveTypeTimestamp(type: FeedType, timestamp: Long)

    val isActive: Boolean
}
