/*
 * Keeps one process-wide instance, reached through getInstance, with channel listeners in a list
 * and message listeners in per-type lists. Only the first init does anything: it stores the
 * application and tells each channel listener registered so far that the connection did not come
 * up. Listeners added after that get no connection event. A type's message list is created on its
 * first registration and holds each listener at most once.
 */
package com.welbeno.android.common.init

import android.app.Application
import com.bytedance.common.wschannel.c.b
import com.bytedance.common.wschannel.model.d
import com.welbeno.android.common.app2.Callback
import com.welbeno.android.common.log.ComicLogger
import org.json.JSONObject
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The app's one WebSocket channel. It keeps the channel listeners (told of frames and connection
 * events) and the message listeners by message type (for example "inbox_msg"). There is no
 * channel server in this host, so the channel stays unconnected and sent frames are dropped.
 */
class WsChannelManager private constructor() {

    interface WsChannelListener {
        fun onMessage(wsMsg: d?)

        fun onConnectEvent(state: b?, extra: JSONObject?)
    }

    private val channelListeners = CopyOnWriteArrayList<WsChannelListener>()
    private val messageListeners = ConcurrentHashMap<String, CopyOnWriteArrayList<Callback?>>()

    @Volatile
    private var application: Application? = null

    @Volatile
    var isConnected: Boolean = false
        private set

    fun init(application: Application) {
        if (this.application != null) {
            return
        }
        this.application = application
        ComicLogger.info(TAG, "channel set up, no channel server: not connected")
        for (listener in channelListeners) {
            listener.onConnectEvent(b.CONNECT_FAILED, null)
        }
    }

    fun addListener(listener: WsChannelListener) {
        if (!channelListeners.contains(listener)) {
            channelListeners.add(listener)
        }
    }

    /**
     * The frame is only logged when isConnected is false; it is not stored or passed on from here.
     */
    fun sendMessage(wsMsg: d) {
        if (!isConnected) {
            ComicLogger.info(TAG, "not connected, frame dropped: $wsMsg")
        }
    }

    fun registerMessageListener(type: String, listener: Callback) {
        // Registering a listener already in the type's list leaves the list unchanged.
        val listeners = messageListeners.getOrPut(type) { CopyOnWriteArrayList() }
        if (!listeners.contains(listener)) {
            listeners.add(listener)
        }
    }

    fun unregisterMessageListener(type: String, listener: Callback) {
        // A type whose last listener is removed keeps its empty list in the map.
        // getMessageListeners then returns that empty list rather than null.
        messageListeners[type]?.remove(listener)
    }

    fun hasMessageListener(type: String, listener: Callback): Boolean =
        messageListeners[type]?.contains(listener) == true

    /**
     * Returns the map's own list, not a copy, or null for a type never registered.
     */
    fun getMessageListeners(type: String): List<Callback?>? = messageListeners[type]

    companion object {
        private const val TAG = "WsChannelManager"
        private val instance = WsChannelManager()

        @JvmStatic
        fun getInstance(): WsChannelManager = instance
    }
}
