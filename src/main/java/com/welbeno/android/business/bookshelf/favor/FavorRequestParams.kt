/*
 * A tracking node that fills the parameters of a favor request result event. It adds the UI
 * language from the locale service, a 1 or 0 for success, the error code only on failure, the
 * action "favor" or "unfavor", the elapsed time and a fixed app_id of 0.
 */
package com.welbeno.android.business.bookshelf.favor

import com.welbeno.android.common.language.LocaleManager
import com.alvabex.lib.track.TrackParams

class FavorRequestParams(
    private val success: Boolean,
    private val code: Int,
    private val favor: Boolean,
    private val time: Long
) : com.alvabex.lib.track.TrackNode {

    override fun onTrack(params: TrackParams) {
        params.put(
            "language",
            my.maya.android.sdk.service_seek.ServiceLocator.getService(
                "Lcom/welbeno/android/common/locale/ILocaleService;",
                LocaleManager::class.java
            ).getUiLanguage()
        )
        params.put("network_request_result", if (success) 1 else 0)
        if (!success) {
            params.put("network_request_result_code", code)
        }
        params.put("action", if (favor) "favor" else "unfavor")
        params.put("time", time)
        params.put("app_id", 0)
    }
}
