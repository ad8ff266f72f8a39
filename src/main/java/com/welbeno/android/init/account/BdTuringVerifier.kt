/*
 * Captcha handler for the account SDK, backed by BdTuring. init builds the BdTuring config from
 * the app locale, channel and device and install IDs, keeps the initialized instance in turing,
 * and subscribes to locale changes so the global config follows the app language. verify puts
 * fresh IDs and the challenge code on that config, then shows the verification dialog over the top
 * activity and reports the outcome through VerifyCallback. Until init has run, verify shows
 * nothing.
 */
package com.welbeno.android.init.account

import android.app.Activity
import android.content.Context
import com.bytedance.bdturing.BdTuring
import com.bytedance.bdturing.BdTuringCallback
import com.bytedance.bdturing.BdTuringConfig
import com.bytedance.bdturing.EventClient
import com.bytedance.bdturing.verify.request.DecisionRequest
import com.welbeno.android.activity2.ActivityStack
import com.welbeno.android.common.app2.AppInfoProvider
import com.welbeno.android.common.language.LocaleManager
import com.ss.android.account.captcha.BaseCaptchaHandler
import com.ss.android.account.captcha.CaptchaHandler
import com.ss.android.common.applog.TeaAgent
import com.ss.android.common.event.EventReporter
import my.maya.android.sdk.service_seek.ServiceLocator
import org.json.JSONObject

class BdTuringVerifier : BaseCaptchaHandler() {

    /**
     * Null until init; while it is null, verify only reads the IDs and shows no dialog.
     */
    private var turing: BdTuring? = null

    /**
     * Forwards each BdTuring event and its params unchanged to EventReporter.
     */
    object EventLogger : EventClient {
        override fun onEvent(event: String?, params: JSONObject?) {
            EventReporter.report(event, params)
        }
    }

    override fun init(context: Context): Boolean {
        val localeService = ServiceLocator.getService(
            "Lcom/welbeno/android/common/locale/ILocaleService;",
            LocaleManager::class.java
        )

        val turingConfig = BdTuringConfig.Builder()
            .appId(8099.toString())
            .appName("ReaderApp")
            .regionType((-1).toString())
            .language(localeService?.getAppLocale()?.language)
            .locale(localeService?.getAppLocale()?.toString())
            .channel(ServiceLocator.getService(
                "Lcom/welbeno/android/common/appservice/IAppContextService;",
                AppInfoProvider::class.java
            ).channel)
            .deviceId(TeaAgent.getServerDeviceId())
            .installId(TeaAgent.getInstallId())
            .eventClient(EventLogger)
            .build(context)

        turing = BdTuring.getInstance().init(turingConfig)

        // On each app locale change this writes to the config of BdTuring.getInstance() and
        // ignores the force flag.
        localeService.addListener { appLocale, force -> //更改区域
            BdTuring.getInstance().getConfig()?.setLocale(appLocale.toString())
            BdTuring.getInstance().getConfig()?.setLanguage(appLocale.language)
        }

        return true

    }


    /**
     * Maps BdTuring results onto the account callback and drops the code and JSON; with a null
     * callback the result is discarded.
     */
    private class VerifyCallback(private val callback: CaptchaHandler.Callback?) : BdTuringCallback {
        override fun onSuccess(code: Int, jsonObject: JSONObject?) {
            if (callback != null) {
                callback.onSuccess()
            }
        }

        override fun onFail(code: Int, jsonObject: JSONObject?) {
            if (callback != null) {
                callback.onFail()
            }
        }
    }

    override fun verify(code: Int, data: String?, callback: CaptchaHandler.Callback?) {
        val deviceId = TeaAgent.getServerDeviceId()
        val installId = TeaAgent.getInstallId()
        // Set just before the dialog is shown, so it carries the current device and install IDs
        // and this request's challenge code.
        turing?.getConfig()?.setDeviceId(deviceId)?.setInstallId(installId)?.setChallengeCode(code)

        val activity: Activity = ActivityStack.getTopActivity()

        // With null data no dialog is shown and the callback is never called.
        if (data != null) {
            turing?.showVerifyDialog(activity, DecisionRequest(data), VerifyCallback(callback))
        }
    }
}
