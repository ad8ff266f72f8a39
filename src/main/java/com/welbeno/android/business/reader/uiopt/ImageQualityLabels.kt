/*
 * Maps a wifi quality level to its display label: 0 is 1440p, 1 is 1080p, 2 is 720p, and any other
 * value, 3 included, falls back to 480p.
 */
@file:JvmName("ImageQualityLabels")

package com.welbeno.android.business.reader.uiopt

import android.content.Context
import com.welbeno.android.business_reader_reader_impl.R

fun getImageQualityLabel(context: Context, wifiQuality: Int): String {
    return when (wifiQuality) {
        0 -> {
            context.resources.getString(R.string.image_quality_1440p)
        }
        1 -> {
            context.resources.getString(R.string.image_quality_1080p)
        }
        2 -> {
            context.resources.getString(R.string.image_quality_720p)
        }
        else -> {
            context.resources.getString(R.string.image_quality_480p)
        }
    }
}
