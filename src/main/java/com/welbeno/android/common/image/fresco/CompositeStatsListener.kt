/*
 * Fans every image report out to registered listeners, then forwards it under the
 * "image_monitor_v2" key to a_2.a and logs failures. addListener skips duplicates, and
 * ImageViewHolder adds and removes its own listener here as holders attach and detach.
 */
package com.welbeno.android.common.image.fresco

import android.app.Application
import com.bytedance.common.utility.k
import com.bytedance.ttnet.d.b
import com.welbeno.android.common.log.ComicLogger
import com.optimize.statistics.h
import org.json.JSONObject

class CompositeStatsListener(private val application: Application) : h {

    private val listeners = mutableListOf<h>()

    fun addListener(listener: h) {
        if (!listeners.contains(listener)) {
            listeners += listener
        }
    }

    fun removeListener(listener: h) {
        listeners -= listener
    }

    override fun a(success: Boolean, t: String?, jsonObj: JSONObject?) {
        listeners.forEach { it.a(success, t, jsonObj) }

        // Registered listeners have already seen the report; a failure reaches a_2.a and the log
        // only when k.b(application) is true.
        if (!success && !k.b(application)) {
            return
        }

        com.bytedance.framwork.core.a.a_2.a("image_monitor_v2", jsonObj)
        if (!success) {
            ComicLogger.info("image failed: $jsonObj")
        }
    }

    override fun a(timeStamp: Long, sequenceId: Long, traceId: String?, exception: b?, e: Throwable?, extra: JSONObject?) {
        listeners.forEach { it.a(timeStamp, sequenceId, traceId, exception, e, extra) }
    }
}
