/*
 * Lets pages read the ranking header height and drive its color blending.
 */
package com.welbeno.android.business.feed.rank

interface RankingHeaderTransformer {

    fun getHeaderHeight(): Int

    fun applyTransform(progress: Float, transfromType: String)
}
