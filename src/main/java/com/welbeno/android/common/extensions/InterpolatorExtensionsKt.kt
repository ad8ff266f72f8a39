package com.welbeno.android.common.extensions

import android.animation.TimeInterpolator
import androidx.core.view.animation.PathInterpolatorCompat

/**
 * The "ease" curve: starts quickly, then slows into the end (cubic-bezier 0.25, 0.1, 0.25, 1).
 */
fun getEaseInterpolator(): TimeInterpolator = PathInterpolatorCompat.create(0.25f, 0.1f, 0.25f, 1f)
