/*
 * Serves as AppLog's config and session listener and fans each callback out to its own registered
 * listeners. Each dispatch copies the synchronized list first, so listeners run without the list
 * lock and may register during delivery. Each onConfigUpdate stores the device and install IDs and
 * marks the manager notified; a listener added after that gets onConfigUpdate replayed at once.
 * onSessionTerminate saves the ended session, which getEndpoint later returns.
 */
package com.welbeno.android.init.applog

import com.bytedance.common.utility.Logger
import com.welbeno.android.common.app2.AppLogConfig
import com.ss.android.common.applog.AppLog
import my.maya.android.sdk.libpersistence_maya.MayaKevaProvider
import org.json.JSONObject
import java.util.Collections

class AppLogListenerManager : AppLogConfig, AppLog.ConfigUpdateListener, AppLog.SessionHook {

    /**
     * Reads whatever onSessionTerminate last saved through AppLogSessionStore.
     */
    override fun getEndpoint(): String = AppLogSessionStore.load()

    private val listenerName = "AppLogListener"

    private val configUpdateListeners: MutableList<AppLog.ConfigUpdateListener> = Collections.synchronizedList(mutableListOf())
    private val appLogListeners: MutableList<AppLog.SessionHook> = Collections.synchronizedList(mutableListOf())

    override fun setListener(configUpdateListener: com.ss.android.common.applog.a_2.f) {
        // The listener is added and notified is read under the same lock as onConfigUpdate's
        // snapshot, so a new listener gets either that broadcast or the replay, never neither.
        val replay = synchronized(configUpdateListeners) {
            configUpdateListeners.add(configUpdateListener)
            notified
        }

        // The replay runs outside the lock, on the caller's thread.
        if(replay) {
            Logger.d("testTag", "addAppLogConfigUpdateListener hasNotified = $notified")
            configUpdateListener.onConfigUpdate()
        }
    }

    /**
     * Volatile because the log line reads it outside the lock; once set to true it stays true.
     */
    @Volatile
    private var notified: Boolean = false

    override fun onConfigUpdate() {
        val listenerList: MutableList<AppLog.ConfigUpdateListener> = mutableListOf()
        synchronized(configUpdateListeners) {
            // Set together with the snapshot, so any listener added from here on is served by the replay.
            notified = true
            listenerList.addAll(configUpdateListeners)
        }
        // The IDs are stored under device_id and install_id before any listener hears of the
        // update.
        MayaKevaProvider.getNormalKeva().putString("device_id", AppLog.getDeviceId())
        MayaKevaProvider.getNormalKeva().putString("install_id", AppLog.getInstallId())

        listenerList.forEach {
            it.onConfigUpdate()
        }
    }

    override fun onConfigUpdateResult(success: Boolean) {
        val list: MutableList<AppLog.ConfigUpdateListener> = mutableListOf()
        // addAll copies through the synchronized list's toArray, so the snapshot is taken under
        // the list's lock in one step.
        list.addAll(configUpdateListeners)
        list.forEach {
            it.onConfigUpdateResult(success)
        }
    }

    override fun onRemoteConfigUpdate(config: JSONObject) {
        val list: MutableList<AppLog.ConfigUpdateListener> = mutableListOf()
        list.addAll(configUpdateListeners)
        list.forEach {
            it.onRemoteConfigUpdate(config)
        }
    }

    override fun onSessionStart(inMemory: Long, session: String, app_log: JSONObject) {
        val list: MutableList<AppLog.SessionHook> = mutableListOf()
        list.addAll(appLogListeners)
        list.forEach {
            it.onSessionStart(inMemory, session, app_log)
        }
    }

    override fun onSessionBatchEvent(time: Long) {
        val list: MutableList<AppLog.SessionHook> = mutableListOf()
        list.addAll(appLogListeners)
        list.forEach {
            it.onSessionBatchEvent(time)
        }
    }

    override fun onSessionTerminate(consumedTime: Long, session: String, app_log: JSONObject) {
        val list: MutableList<AppLog.SessionHook> = mutableListOf()
        list.addAll(appLogListeners)
        list.forEach {
            it.onSessionTerminate(consumedTime, session, app_log)
        }

        // Saved only after all hooks have run, so getEndpoint returns the ended session from this
        // point on.
        AppLogSessionStore.save(session)
    }

}
