/*
 * Turns image-load reports from FrescoManager's shared composite listener into tracking events for
 * one list item. Subclasses supply scene, sub-scene, genre, book type and a URL filter. While
 * attached, every holder receives every image report and keeps only the ones its shouldTrack
 * accepts. FrescoManager.init must have run before registerListener.
 */
package com.welbeno.android.common.image.holder

import android.view.View
import com.bytedance.ttnet.d.b
import com.welbeno.android.common.BaseViewHolder
import com.welbeno.android.common.image.fresco.FrescoManager
import com.alvabex.lib.track.utils.TrackNodeHelper
import com.optimize.statistics.h
import org.json.JSONObject

abstract class ImageViewHolder(itemView: View) : BaseViewHolder(itemView) {

    abstract fun getScene(): String

    abstract fun getSubScene(): String

    open val eventName: String
        get() = "pic_load_status"

    protected abstract fun shouldTrack(url: String): Boolean

    abstract fun getGenre(url: String): Int

    abstract fun getBookType(url: String): Int

    fun registerListener() {
        val frescoTraceListener = FrescoManager.getFrescoTraceListener()
        frescoTraceListener.addListener(statusListener)
    }

    fun unregisterListener() {
        val frescoTraceListener = FrescoManager.getFrescoTraceListener()
        frescoTraceListener.removeListener(statusListener)
    }

    /**
     * Only the first callback does any work; the second one is empty.
     */
    private val statusListener = object : h {
        override fun a(success: Boolean, uri: String?, jsonObj: JSONObject?) {
            if (jsonObj == null) {
                return
            }

            // uri, is_request_network, download_duration and imagex_true_fmt must be present,
            // because the org.json getters throw JSONException when a key is absent.
            val imageUrl = jsonObj.getString("uri")
            if (!shouldTrack(imageUrl)) return
            val requestNetwork = jsonObj.getBoolean("is_request_network")
            // Loads answered without a network request, such as cache hits, are not tracked.
            if (!requestNetwork) return

            val genre = getGenre(imageUrl)
            val bookType = getBookType(imageUrl)

            val scene = getScene()
            val subScene = getSubScene()

            if (success) {
                val duration = jsonObj.getLong("download_duration")
                val fileSize = jsonObj.getLong("file_size")
                val format = jsonObj.getString("imagex_true_fmt")
                // Integer division rounds down: 5000 bytes gives 4 KB, and anything under 1024
                // bytes gives 0.
                val event = SuccessTrackEvent(duration, (fileSize / 1024).toInt(), scene, subScene, format, genre, bookType)
                TrackNodeHelper.trackEvent(event, eventName, null)
            } else {
                val duration = jsonObj.getLong("download_duration")
                val format = jsonObj.getString("imagex_true_fmt")
                val event = FailureTrackEvent(duration, scene, subScene, format, genre, bookType)
                TrackNodeHelper.trackEvent(event, eventName, null)
            }
        }

        override fun a(timeStamp: Long, sequenceId: Long, traceId: String?, exception: b?, e: Throwable?, extra: JSONObject?) {

        }
    }

}
