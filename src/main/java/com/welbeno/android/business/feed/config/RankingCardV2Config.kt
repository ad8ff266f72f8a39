/*
 * Cover width-to-height ratio for the V2 ranking card, chosen per brand.
 */
package com.welbeno.android.business.feed.config

data class RankingCardV2Config(
    val coverWHRatio: Float
)
