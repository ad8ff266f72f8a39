/*
 * Central sink for events. init stores the sender supplied by the app and starts TrackInitializer.
 * send passes each event to the built-in listeners first and then forwards it to that sender.
 */
package com.alvabex.lib.track

import android.app.Application
import com.alvabex.lib.track.startup.TrackInitializer
import com.alvabex.lib.track.json.EventListener
import com.alvabex.lib.track.json.TrackKeyStripper
import kotlin.jvm.JvmStatic
import org.json.JSONObject

object TrackHub : EventSender {

    private val listeners = listOf<EventListener>(TrackKeyStripper())
    private var sender: EventSender? = null

    /**
     * 埋点字段映射
     */
    val keyMap = linkedMapOf<String, String>()

    @JvmStatic
    fun init(application: Application, sender: EventSender) {
        this.sender = sender
        TrackInitializer.init(application)
    }

    override fun send(name: String, `object`: JSONObject?) {
        listeners.forEach { listener -> listener.handle(name, `object`) }
        // Before init the sender is null, so events reach only the listeners.
        sender?.send(name, `object`)
    }
}
