package com.welbeno.android.business.profile.track

import com.welbeno.android.business.reader.service.IComicReaderService
import com.welbeno.android.common.app.BaseApplication
import com.welbeno.android.common.extensions.isTrue
import com.welbeno.android.common.extensions.toInt
import com.welbeno.android.common.locale.ILocaleService
import com.welbeno.android.tech.push.api.IDorteriaPushService
import com.alvabex.lib.track.TrackParams
import com.alvabex.lib.track.c.c
import com.alvabex.lib.track.f
import my.maya.android.sdk.service_seek.b

object ProfileConfigTracker {

    // setting element track
    private class ClickElementTrackNode(private val element: String, private val redDot: Boolean?) : f {
        override fun a(params: TrackParams) {
            params.put("element", element)

            // When redDot is null, is_red_dot is left out rather than sent with a default.
            redDot?.let { params.put("is_red_dot", it.toInt()) }
        }
    }

    fun trackClickElement(element: String, redDot: Boolean? = null) {
        c.a(ClickElementTrackNode(element, redDot), "click_mine_element")
    }

    // feedback track
    private class FeedbackTrackNode : f {
        override fun a(params: TrackParams) {
            params.put("feedback_entrance", "me")
        }
    }

    fun trackEnterFeedback() {
        c.a(FeedbackTrackNode(), "enter_feedback")
    }

    // app config track
    private class ConfigTrackNode : f {
        /**
         * Reads globalConfig when the event is built, so it reports whatever applyGlobalConfig
         * last stored. If nothing was stored, every value is null.
         */
        override fun a(params: TrackParams) {
            params.put("automatic_download", globalConfig?.automaticDownload)
            params.put("definition", globalConfig?.definition)
            params.put("language", globalConfig?.language)
            params.put("start_push", globalConfig?.startPush)
        }
    }

    private var initialConfig: ProfileTrackConfig? = null
    private var globalConfig: ProfileTrackConfig? = null

    // get config
    fun buildConfig(): ProfileTrackConfig {
        // Each call queries the services again. language stays null if the locale service is
        // missing. startPush is "open" only when the push service exists and reports push enabled.
        val config = ProfileTrackConfig()

        // reader config
        val readerService = b.a(
            "Lcom/welbeno/android/business/reader/service/IComicReaderService;",
            IComicReaderService::class.java
        )
        // With no reader service, isLoading is null here.
        val download = readerService?.isLoading.isTrue()

        config.automaticDownload = if (download) "open" else "close"

        // currentPage 0, 1 and 2 map to 1440p, 1080P and 720P. Any other value, or a missing
        // reader service, gives 480P.
        config.definition = readerService?.currentPage?.let {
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
        config.language = b.a("Lcom/welbeno/android/common/locale/ILocaleService;", ILocaleService::class.java)
            ?.uiLanguage

        // push config
        config.startPush = if (b.a("Lcom/welbeno/android/tech/push/api/IDorteriaPushService;", IDorteriaPushService::class.java)
                ?.isPushEnabled(BaseApplication.appContext) == true
        ) "open" else "close"

        return config
    }

    /**
     * Baseline for applyGlobalConfig. If it is never captured, the next apply always reports.
     */
    fun captureInitialConfig() {
        initialConfig = buildConfig()
    }

    fun applyGlobalConfig() {
        globalConfig = buildConfig()
        // Sends set_global_config only when a field differs from the baseline, or when there is no
        // baseline.
        if (globalConfig?.isDifferentFrom(initialConfig) == true) {
            c.a(ConfigTrackNode(), "set_global_config")
        }
    }
}
