/*
 * Cover width fraction and cover ratio for OneN cards, chosen per brand.
 */
package com.welbeno.android.business.feed.config

data class OneNCardConfig(
    val coverWidthPercent: Float,
    val coverRatio: Float
)
