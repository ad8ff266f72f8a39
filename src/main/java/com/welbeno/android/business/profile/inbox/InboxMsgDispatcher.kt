package com.welbeno.android.business.profile.inbox

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import com.bytedance.common.utility.Logger
import com.welbeno.android.LoginService
import com.welbeno.android.api.InboxApi
import com.welbeno.android.callback.VisibilityListener
import com.welbeno.android.common.app2.Callback
import com.welbeno.android.common.app2.ListenerRegistry
import com.welbeno.android.common.app2.SyncMessage
import com.welbeno.android.common.extensions.isFalse
import com.welbeno.android.common.rx.bind.io2main
import com.welbeno.android.model.GetInboxRedDotData
import com.welbeno.android.model.GetInboxRedDotRequest
import com.welbeno.android.model.GetInboxRedDotResponse
import io.reactivex.disposables.Disposable
import my.maya.android.sdk.service_seek.ServiceLocator

/**
 * Process-wide holder of the inbox red-dot flag. Every refresh replaces the one stored request, so
 * only the latest fetch can write the flag.
 */
object InboxMsgDispatcher {

    /**
     * Starts false, so observers show no dot until the first fetch answers. The value setter must
     * run on the main thread.
     */
    private val hasUnread = MutableLiveData(false)
    private var disposable: Disposable? = null

    /**
     * Resolved on first use and may be null, so every call on it is a safe call.
     */
    private val wsChannelService by lazy { WsChannelServiceProvider.getWsChannelService() }
    private val loginService by lazy { LoginServiceProvider.getLoginService() }

    private val messageListener = object : Callback {
        override fun onResult(message: SyncMessage?) {
            // Dispose the older fetch first so its late response cannot overwrite a newer one.
            disposable?.dispose()
            disposable = requestInboxRedDot()
        }
    }
    private val loginStateListener = object : VisibilityListener {
        override fun onVisibilityChanged(newState: Boolean, animated: Boolean) {
            // 登录状态变化时先清空之前的状态
            hasUnread.value = false
            disposable?.dispose()
            disposable = requestInboxRedDot()
        }
    }

    fun register() {
        // 避免重复注册消息监听
        if (wsChannelService?.hasMessageListener("inbox_msg", messageListener).isFalse()) {
            wsChannelService?.registerMessageListener("inbox_msg", messageListener)
            Logger.d("InboxMsgDispatcher", "register message listener")
        }
        loginService.addVisibilityListener(loginStateListener)
        disposable = requestInboxRedDot()
    }

    fun unregister() {
        wsChannelService?.unregisterMessageListener("inbox_msg", messageListener)
        loginService.removeVisibilityListener(loginStateListener)
        disposable?.dispose()
    }

    fun resetUnread() {
        hasUnread.value = false
    }

    /**
     * Bound to the owner's lifecycle. LiveData delivers the current value when the owner becomes
     * active.
     */
    fun observeHasUnread(owner: LifecycleOwner, observer: Observer<Boolean>) {
        hasUnread.observe(owner, observer)
    }

    /*
     * 拉取收信箱红点状态
     */
    private fun requestInboxRedDot(): Disposable =
        InboxApi.getInboxRedDot(GetInboxRedDotRequest())
            .map(RedDotDataMapper::extractData)
            .io2main()
            .subscribe(UnreadConsumer::updateUnread)

    private object RedDotDataMapper {
        fun extractData(it: GetInboxRedDotResponse) = it.data

    }

    private object UnreadConsumer {

        /**
         * Runs on the main thread because io2Main switches there before subscribe, which the value
         * setter requires.
         */
        fun updateUnread(data: GetInboxRedDotData) {
            Logger.d("InboxMsgDispatcher", "hasUnread：${data.hasUnread}")
            hasUnread.value = data.hasUnread
        }
    }

    private object WsChannelServiceProvider {
        fun getWsChannelService(): ListenerRegistry? {
            return ServiceLocator.getService("Lcom/welbeno/android/common/appservice/IWsChannelService;", ListenerRegistry::class.java)
        }
    }

    private object LoginServiceProvider {
        fun getLoginService(): LoginService {
            return ServiceLocator.getService("Lcom/welbeno/android/ILoginService;", LoginService::class.java)
        }
    }
}
