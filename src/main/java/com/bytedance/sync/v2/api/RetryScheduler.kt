/*
 * Declares a bus service that schedules, pauses and stops retries and reports their count and
 * whether retrying is active.
 */
package com.bytedance.sync.v2.api

import com.ss.android.ug.bus.UgBusService

interface RetryScheduler : UgBusService {

    fun getRetryCount(): Int

    fun isActive(): Boolean

    fun setPaused(pause: Boolean)

    fun scheduleRetry(retryCount: Int, totalRetry: Int, delay: Long)

    fun stopRetry()
}
