/*
 * Supplies experiment config by passing the key, with AppLog's common parameters added, to a GET
 * request. Any exception returns an empty string instead of propagating.
 */
package com.welbeno.android.common.abtest

import com.bytedance.dataplatform.ExperimentConfigProvider
import com.ss.android.common.applog.AppLog
import com.ss.android.common.util.NetworkUtils

internal object AbConfigReader : ExperimentConfigProvider {
    override fun getConfig(key: String?): String? {
        return try {
            NetworkUtils.executeGet(-1, AppLog.addCommonParams(key, true))
        } catch (e: Exception) {
            ""
        }
    }
}
