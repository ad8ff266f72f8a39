/*
 * Sets up a sync layer on top of the shared WebSocket channel and routes its messages to listeners
 * registered in WsChannelManager. initialize runs initSyncClients, which hands u.a a configuration
 * holding SyncParamsProvider and SyncChannelAdapter. It then listens for device-registration
 * changes, creates either the uid or the did client depending on the new-user flag, and tries to
 * register the device identity. That registration succeeds once, only after both IDs are
 * non-empty, and it attaches a visibility listener that switches between the two clients. Messages
 * from either client are converted to SyncMessage and fanned out to every callback under
 * "inbox_msg".
 */
package com.welbeno.android.common.init.bytesync

import android.app.Application
import android.content.Context
import android.text.TextUtils
import com.bytedance.common.utility.Logger
import com.bytedance.common.wschannel.c.b
import com.bytedance.common.wschannel.model.d
import com.bytedance.sync.b.j
import com.bytedance.sync.b.l
import com.bytedance.sync.b.n
import com.bytedance.sync.e_2
import com.bytedance.sync.h_2
import com.bytedance.sync.m
import com.bytedance.sync.u
import com.welbeno.android.LoginService
import com.welbeno.android.callback.VisibilityListener
import com.welbeno.android.common.app.BaseApplication
import com.welbeno.android.common.app2.Callback
import com.welbeno.android.common.app2.SyncMessage
import com.welbeno.android.common.init.WsChannelManager
import com.welbeno.android.common.log.ComicLogger
import com.welbeno.android.develop.DevelopService
import com.ss.android.common.applog.v
import com.ss.android.common.applog.x
import com.ss.android.common.util.i
import com.ss.android.deviceregister.d_2
import org.json.JSONObject
import java.util.concurrent.atomic.AtomicBoolean

object ByteSyncInitializer {
    private val TAG = "ByteSyncInitializer"

    /**
     * Resolved once, when the object is first loaded. A missing service counts as false. The flag
     * picks the URL and the channel numbers below.
     */
    private val isDebug: Boolean =
        my.maya.android.sdk.service_seek.ServiceLocator.getService(
            "Lcom/welbeno/android/debug/developer/api/IDevelopService;",
            DevelopService::class.java
        )?.isDebugEnabled() ?: false

    /**
     * Does nothing when i.b returns false for the app context. Otherwise it logs the setup time in
     * milliseconds.
     */
    @JvmStatic
    fun initialize(application: Application) {
        if (!i.b(BaseApplication.getAppContext())) {
            return
        }
        val start = System.currentTimeMillis()
        initSyncClients(application)
        Logger.e(TAG, "time:" + (System.currentTimeMillis() - start));
    }

    /**
     * Each of the three callbacks simply retries registerDeviceIdentity, so any device-info change
     * can complete a registration that was attempted too early.
     */
    private val deviceRegisterListener: d_2.a_2 = object : d_2.a_2 {
        override fun a(deviceId: String?, installId: String?) {
            onDeviceInfoChanged();
        }

        override fun a(new: Boolean) {
            onDeviceInfoChanged();
        }

        override fun a(isNewUser: Boolean, noReportIntervalChange: Boolean) {
            onDeviceInfoChanged();
        }

    }

    /**
     * Flips to true only once, which keeps u.a and the listener registration below from running
     * twice when callbacks race or repeat.
     */
    private val started: AtomicBoolean = AtomicBoolean(false)

    /**
     * Both IDs must be non-empty before the flag is claimed. With an empty ID the call returns
     * without consuming the flag, so a later callback can still succeed.
     */
    private fun registerDeviceIdentity() {
        val deviceId = x.a()
        val installId = x.c()
        if (!TextUtils.isEmpty(deviceId) && !TextUtils.isEmpty(installId)
            && started.compareAndSet(false, true)
        ) {
            ComicLogger.info(
                TAG,
                "start deviceId:$deviceId, installId:$installId"
            )
            u.a(deviceId, installId)

            my.maya.android.sdk.service_seek.ServiceLocator.getService("Lcom/welbeno/android/ILoginService;", LoginService::class.java)
                .addVisibilityListener(loginListener)
        }
    }

    private fun onDeviceInfoChanged() {
        registerDeviceIdentity()
    }

    /**
     * When visible, the uid client is created and a() is called on the did client if one exists.
     * When hidden, the roles are swapped. Each call replaces the stored client with a new one.
     */
    private val loginListener: VisibilityListener = object : VisibilityListener {
        override fun onVisibilityChanged(isVisible: Boolean, isViewCreated: Boolean) {
            if (isVisible) {
                initUidSync()
                didClient?.a()
            } else {
                initDidSync()
                uidClient?.a()
            }
        }
    }


    /**
     * Connects interface l to WsChannelManager. Registering a listener wraps it, sending delegates
     * directly, and the connection query logs the state and returns it.
     */
    private class SyncChannelAdapter : l {

        class ChannelListenerAdapter(private val listener: com.bytedance.sync.b.m) :
            WsChannelManager.WsChannelListener {
            override fun onMessage(wsMsg: d?) {
                u.a(wsMsg)
            }

            /**
             * Only the state is passed on, and the extra JSON is dropped.
             */
            override fun onConnectEvent(state: b?, extra: JSONObject?) {
                listener.a(state)
            }
        }

        override fun a(listener: com.bytedance.sync.b.m) {
            WsChannelManager.getInstance().addListener(ChannelListenerAdapter(listener))
        }

        override fun a(wsMsg: d) {
            WsChannelManager.getInstance().sendMessage(wsMsg)
        }

        override fun a(): Boolean {
            val connected = WsChannelManager.getInstance().isConnected
            ComicLogger.info(TAG, "isConnect:$connected")
            return connected
        }
    }


    /**
     * Each holds the most recently created client and stays null until its init method first runs.
     */
    private var didClient: j? = null
    private var uidClient: j? = null

    private fun getApiUrl(): String {
        return if (isDebug) "https://staging-backend.example" else "https://backend.example"
    }

    private fun getAppId(): Int {
        return if (isDebug) 0 else 0
    }

    /**
     * Order matters here. The configuration is passed to u.a before any client is created, and the
     * device listener is added before the direct registerDeviceIdentity call, so IDs that arrive
     * later are still caught.
     */
    private fun initSyncClients(context: Context) {
        // 初始化Sync-SDK
        u.a(
            context, e_2.a_2(
                0.toString(), 1,
                getAppId()
            ).a(getApiUrl()).b("https://metrics.example").a(true)
                .a(SyncParamsProvider).a(SyncChannelAdapter()).a()
        )

        d_2.a(deviceRegisterListener)

        // New users start on the uid client and others start on the did client. The visibility
        // listener can switch them later.
        if (my.maya.android.sdk.service_seek.ServiceLocator.getService("Lcom/welbeno/android/ILoginService;", LoginService::class.java)
                .isNewUser
        ) {
            initUidSync()
        } else {
            initDidSync()
        }
        registerDeviceIdentity()

    }

    private fun initDidSync() {
        didClient = u.a(
            m.a_2(if (isDebug) 141 else 28)
                .a(DidMessageListener).a()
        )
    }

    private fun initUidSync() {
        uidClient = u.a(
            m.a_2(if (isDebug) 147 else 29)
                .a(UidMessageListener).a()

        )
    }

    /**
     * Builds a fresh map on each call and lets v.a fill it.
     */
    private object SyncParamsProvider : h_2 {
        override fun a(): MutableMap<String, String> {
            val map = mutableMapOf<String, String>()
            v.a(map, true)
            return map
        }
    }

    /**
     * Both uid and did messages land under the single "inbox_msg" type, so receivers cannot tell
     * the source apart. A null message reaches every listener as null. Any exception stops the
     * loop for the remaining listeners and is only logged.
     */
    private fun dispatchMessageList(message: j.a_2?) {
        try {

            val msgListenerList: List<Callback?>? =
                WsChannelManager.getInstance().getMessageListeners("inbox_msg")
            if (!com.bytedance.framwork.core.d.a_2.a(msgListenerList)) {
                for (msgListener in msgListenerList!!) {
                    if (msgListener != null) {
                        // toSyncMessage runs once per listener, so each listener gets its own
                        // SyncMessage instance.
                        msgListener.onResult(if (message != null) toSyncMessage(message) else null)
                        ComicLogger.info(
                            TAG,
                            "dispatch message success, type= %s",
                            "inbox_msg"
                        )
                    } else {
                        ComicLogger.error(
                            TAG,
                            "dispatch message failed: listener is null, type = %s",
                            "inbox_msg"
                        )
                    }
                }
            }

        } catch (e: Exception) {
            ComicLogger.error(
                TAG,
                "dispatch message failed: error = %s",
                e.toString()
            )
        }
    }


    /**
     * Copies fields a through g in that order, which must match the order of the SyncMessage
     * constructor parameters.
     */
    private fun toSyncMessage(message: j.a_2): SyncMessage {
        val msg: SyncMessage = SyncMessage(
            message.a,
            message.b,
            message.c,
            message.d,
            message.e,
            message.f,
            message.g
        )

        return msg
    }

    /**
     * Differs from DidMessageListener only in its log text, and both forward to the same dispatch.
     */
    private object UidMessageListener : n {
        override fun a(message: j.a_2) {
            ComicLogger.info("ByteSyncInitializer", "receive uid message : " + message.a.toString())
            dispatchMessageList(message);
        }
    }

    private object DidMessageListener : n {
        override fun a(message: j.a_2) {
            ComicLogger.info("ByteSyncInitializer", "receive did message : " + message.a.toString())
            dispatchMessageList(message);
        }
    }


}
