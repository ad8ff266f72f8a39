/*
 * Reports profile click and feedback events and detects changes to app settings. buildConfig reads
 * reader download state, a definition label derived from the reader's page value, the UI language
 * and push permission from located services into a ProfileTrackConfig. captureInitialConfig stores
 * a baseline. applyGlobalConfig takes a new snapshot into globalConfig and fires set_global_config
 * only when it differs from the baseline. Calling applyGlobalConfig with no baseline captured
 * still reports, because a null baseline counts as different.
 */
package com.welbeno.android.business.profile.track

import com.welbeno.android.business.reader.m.ReaderCallback
import com.welbeno.android.common.app.BaseApplication
import com.welbeno.android.common.extensions.isTrue
import com.welbeno.android.common.extensions.toInt
import com.welbeno.android.common.language.LocaleManager
import com.welbeno.android.tech.push.callback.PushSettingsBridge
import com.alvabex.lib.track.TrackNode
import com.alvabex.lib.track.TrackParams
import com.alvabex.lib.track.utils.TrackNodeHelper
import my.maya.android.sdk.service_seek.ServiceLocator

object ProfileConfigTracker {

    // setting element track
    private class ClickElementTrackNode(private val element: String, private val redDot: Boolean?) : TrackNode {
        override fun onTrack(params: TrackParams) {
            params.put("element", element)

            // is_red_dot is added only when redDot is non-null, with the Boolean turned into an
            // int by toInt.
            redDot?.let { params.put("is_red_dot", it.toInt()) }
        }
    }

    /**
     * With the default null redDot, the event carries no is_red_dot key.
     */
    fun trackClickElement(element: String, redDot: Boolean? = null) {
        TrackNodeHelper.trackEvent(ClickElementTrackNode(element, redDot), "click_mine_element")
    }

    // feedback track
    private class FeedbackTrackNode : TrackNode {
        override fun onTrack(params: TrackParams) {
            params.put("feedback_entrance", "me")
        }
    }

    fun trackEnterFeedback() {
        TrackNodeHelper.trackEvent(FeedbackTrackNode(), "enter_feedback")
    }

    // app config track
    private class ConfigTrackNode : TrackNode {
        override fun onTrack(params: TrackParams) {
            // Reads the shared globalConfig at track time rather than a copy, so it reflects the
            // latest applyGlobalConfig snapshot.
            params.put("automatic_download", globalConfig?.automaticDownload)
            params.put("definition", globalConfig?.definition)
            params.put("language", globalConfig?.language)
            params.put("start_push", globalConfig?.startPush)
        }
    }

    /**
     * Baseline set by captureInitialConfig, and null until then.
     */
    private var initialConfig: ProfileTrackConfig? = null
    private var globalConfig: ProfileTrackConfig? = null

    // get config
    fun buildConfig(): ProfileTrackConfig {
        val config = ProfileTrackConfig()

        // reader config
        val readerService = ServiceLocator.getService(
            "Lcom/welbeno/android/business/reader/service/IComicReaderService;",
            ReaderCallback::class.java
        )
        // The isLoading result, passed through isTrue, selects between open and close.
        val download = readerService?.isLoading().isTrue()

        config.automaticDownload = if (download) "open" else "close"

        // Maps the page value to a label: 0 gives 1440p, 1 gives 1080P, 2 gives 720P, and any
        // other value, or a null service or page, falls back to 480P.
        config.definition = readerService?.getCurrentPage()?.let {
            when (it) {
                0 -> {
                    "1440p"
                }
                1 -> {
                    "1080P"
                }
                2 -> {
                    "720P"
                }
                else -> {
                    "480P"
                }
            }
        } ?: "480P"

        // locale config
        config.language = ServiceLocator.getService("Lcom/welbeno/android/common/locale/ILocaleService;", LocaleManager::class.java)
            ?.getUiLanguage()

        // push config
        config.startPush = if (ServiceLocator.getService("Lcom/welbeno/android/tech/push/api/IDorteriaPushService;", PushSettingsBridge::class.java)
                ?.isPushEnabled(BaseApplication.getInstance()) == true
        ) "open" else "close"

        return config
    }

    fun captureInitialConfig() {
        initialConfig = buildConfig()
    }

    fun applyGlobalConfig() {
        // globalConfig is replaced on every call, even when nothing changed and no event is sent.
        globalConfig = buildConfig()
        if (globalConfig?.isDifferentFrom(initialConfig) == true) {
            TrackNodeHelper.trackEvent(ConfigTrackNode(), "set_global_config")
        }
    }
}
