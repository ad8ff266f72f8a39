package com.welbeno.android.business.feed.pullrefresh

import android.view.animation.Interpolator
import kotlin.math.pow
import kotlin.math.sin

/**
 * Damped sine curve that overshoots and settles at 1.
 */
class ElasticOutInterpolator : Interpolator {
    /**
     * At input 0 the sine term is sin(-π/2) = -1, giving 0; at input 1 it is sin(2π) = 0, giving
     * exactly 1.
     */
    override fun getInterpolation(input: Float): Float {
        return (2.0.pow((-10 * input).toDouble()) * sin((input - 0.8 / 4) * (2 * Math.PI) / 0.8) + 1).toFloat()
    }
}
