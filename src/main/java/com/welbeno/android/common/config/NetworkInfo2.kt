/*
 * Reduces network state and a timestamp's age to label strings.
 */
package com.welbeno.android.common.config

import android.content.Context
import com.bytedance.common.utility.NetworkUtils
import java.util.Locale

fun getNetworkBucket(context: Context): String {
    return when {
        // Order matters: a(context) true wins as online_wifi, b(context) false gives offline, and
        // unmatched network types default to online_3g.
        NetworkUtils.a(context) -> "online_wifi"
        !NetworkUtils.b(context) -> "offline"
        else -> when (NetworkUtils.getNetworkTypeDetail(context).lowercase(Locale.getDefault())) {
            "5g" -> "online_5g"
            "4g" -> "online_4g"
            "2g" -> "online_2g"
            else -> "online_3g"
        }
    }
}

fun getAgeBucket(timestampSeconds: Long): String {
    val ageSeconds = (System.currentTimeMillis() / 1000) - timestampSeconds
    // Age is in seconds, so 7200 seconds is under 86400 and gives lt_24h; a negative age gives
    // lt_1h.
    return when {
        ageSeconds < 300 -> "lt_1h"
        ageSeconds < 3600 -> "lt_1h"
        ageSeconds < 86400 -> "lt_24h"
        ageSeconds < 2592000 -> "lt_30d"
        ageSeconds < 31104000 -> "lt_365d"
        else -> "ge_365d"
    }
}
