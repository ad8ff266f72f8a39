/*
 * Line limit for genre names and item margin in pixels, chosen per brand.
 */
package com.welbeno.android.business.feed.config

data class GenresCardConfig(
    val genresNameMaxLines: Int,
    val genresItemMargin: Int
)
