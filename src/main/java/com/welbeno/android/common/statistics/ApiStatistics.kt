/*
 * Reports the outcome of API requests as "api_request" tracking events. reportSuccess and
 * reportFailure both pass their values to trackRequest. trackRequest wraps them in an
 * ApiRequestEvent and hands it to TrackNodeHelper. The event writes its values into TrackParams
 * only when onTrack is called. Optional values are written only when non-null, and every event
 * also carries the current UI language.
 */
package com.welbeno.android.common.statistics

import com.welbeno.android.common.language.LocaleManager
import com.welbeno.android.common.statistics.constants.RequestType
import com.alvabex.lib.track.TrackParams
import com.alvabex.lib.track.TrackNode
import com.alvabex.lib.track.utils.TrackNodeHelper
import my.maya.android.sdk.service_seek.ServiceLocator

object ApiStatistics {

    /**
     * Success events never carry an error code; the item count is passed through as given.
     */
    fun reportSuccess(
            apiPath: String,
            duration: Long,
            scene: String?,
            @RequestType requestType: String?,
            itemCount: Int?
    ) {
        trackRequest(apiPath = apiPath, duration = duration, success = true,
                errorCode = null, scene = scene, requestType = requestType, itemCount = itemCount)
    }

    /**
     * Failure events never carry an item count, and the error code may be null.
     */
    fun reportFailure(
            apiPath: String,
            duration: Long,
            errorCode: Int?,
            scene: String?,
            @RequestType requestType: String?
    ) {
        trackRequest(apiPath = apiPath, duration = duration, success = false,
                errorCode = errorCode, scene = scene, requestType = requestType)
    }

    private fun trackRequest(
            apiPath: String,
            duration: Long,
            success: Boolean,
            errorCode: Int? = null,
            scene: String? = null,
            @RequestType requestType: String? = null,
            itemCount: Int? = null
    ) {
        TrackNodeHelper.trackEvent(ApiRequestEvent(apiPath, duration, success, errorCode,
                scene, requestType, itemCount), "api_request")
    }

    /**
     * Holds the values for one request until tracking asks for them in onTrack.
     */
    class ApiRequestEvent(
            private val apiPath: String,
            private val duration: Long,
            private val success: Boolean,
            private val errorCode: Int?,
            private val scene: String?,
            @RequestType private val requestType: String?,
            private val itemCount: Int?
    ) : TrackNode {
        override fun onTrack(params: TrackParams) {
            params.apply {
                put("api_path", apiPath)
                put("duration", duration)
                // Success is encoded as 1 and failure as 2.
                put("success", if (success) 1 else 2)
                errorCode?.let { put("error_code", it) }
                scene?.let { put("scene", it) }
                requestType?.let { put("request_type", it) }
                itemCount?.let { put("item_count", it) }
                // The language is looked up when onTrack runs, not when the event was created.
                put(
                        "language",
                        ServiceLocator.getService("Lcom/welbeno/android/common/locale/ILocaleService;", LocaleManager::class.java).getUiLanguage()
                )
            }
        }
    }

}
