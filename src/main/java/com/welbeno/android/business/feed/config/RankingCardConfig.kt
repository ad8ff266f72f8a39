/*
 * Card width fraction, height ratio and page margin fraction for ranking cards.
 */
package com.welbeno.android.business.feed.config

data class RankingCardConfig(
    val cardWidthPercent: Float,
    val cardHeightRatio: Float,
    val pageMarginPercent: Float
)
