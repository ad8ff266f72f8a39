/*
 * Number formatting: dp to pixels through a context obtained from ServiceLocator, compact counts
 * with K and M suffixes, and DecimalFormat output with a chosen rounding mode.
 */
package com.welbeno.android.common.extensions

import com.bytedance.common.utility.UIUtils
import com.welbeno.android.common.app2.AppInfoProvider
import my.maya.android.sdk.service_seek.ServiceLocator
import java.math.RoundingMode
import java.text.DecimalFormat

/**
 * Converts dp to pixel
 */
@Suppress("UNCHECKED_CAST")
fun <T : Number> T.toPixels(): T {
    val appContextService = ServiceLocator.getService(
        "Lcom/welbeno/android/common/appservice/IAppContextService;",
        AppInfoProvider::class.java
    )
    // The pixel value comes back in the caller's own number type (an Int stays an Int).
    val pixels = UIUtils.dip2Px(appContextService.context, toFloat())
    return when (this) {
        is Int -> pixels.toInt()
        is Long -> pixels.toLong()
        is Double -> pixels.toDouble()
        else -> pixels
    } as T
}

fun <T : Number> T.toDisplayCount(decimalDigit: Int = 1): String {
    // Fractions are cut off before the thresholds are checked, so 9999.9 counts as 9999.
    val number = toLong()
    // With one digit, 1234567 gives "1.2M", 56789 gives "56.7K" and 10000 gives "10K", always
    // rounded down. Values below 10000 use the receiver's own toString.
    return when {
        number >= 1000000 -> {
            number.toDouble()
                .div(1000000)
                .formatDecimal(decimalDigit, RoundingMode.DOWN)
                .plus("M")
        }
        number >= 10000 -> {
            number.toDouble()
                .div(1000)
                .formatDecimal(decimalDigit, RoundingMode.DOWN)
                .plus("K")
        }
        else -> toString()
    }
}

/**
 * 支持小数
 */
fun <T : Number> T.formatDecimal(decimalDigit: Int, roundingMode: RoundingMode): String {
    // decimalDigit 2 builds "#.##", which allows at most two fraction digits and drops trailing
    // zeros, so 3.10 prints as 3.1. A negative decimalDigit makes repeat throw.
    val format = DecimalFormat(
        if (decimalDigit != 0) {
            "#." + "#".repeat(decimalDigit)
        } else {
            "#"
        }
    )
    format.roundingMode = roundingMode
    return format.format(this)
}
