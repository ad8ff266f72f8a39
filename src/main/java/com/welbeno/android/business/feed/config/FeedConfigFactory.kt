/*
 * Chooses per-brand layout values and ranking view holders for feed cards by checking AppBrand on
 * every call, so nothing is cached and each call returns a new object. Wide-cover brands use a
 * 0.75 cover ratio where other brands use 0.7. Simple-ranking brands get the numbered ranking row
 * and a card height derived from the screen width. Pixel sizes come from dp times the
 * application's display density plus 0.5, which rounds to the nearest pixel when the value is
 * truncated.
 */
package com.welbeno.android.business.feed.config

import android.view.LayoutInflater
import android.view.ViewGroup
import com.welbeno.android.business.feed.viewholder.ranking.RankingNumberViewHolder
import com.welbeno.android.business.feed.viewholder.ranking.RankingTopThreeViewHolder
import com.welbeno.android.business.feed.viewholder.ranking.RankingViewHolder
import com.welbeno.android.business_feed_feed_impl.R
import com.welbeno.android.common.app.BaseApplication2
import com.welbeno.android.common.config.AppBrand
import com.welbeno.android.common.utils.ui.ScreenUtils

object FeedConfigFactory {

    fun isSimpleList(): Boolean {
        // True for either brand kind, so wide-cover brands also count as simple lists.
        return AppBrand.isSimpleListBrand() || AppBrand.isWideCoverBrand()
    }

    fun getOneNCardConfig(): OneNCardConfig {
        return when {
            AppBrand.isWideCoverBrand() -> OneNCardConfig(
                coverWidthPercent = 0.23467f,
                coverRatio = 0.75f
            )
            else -> OneNCardConfig(
                coverWidthPercent = 0.23467f,
                coverRatio = 0.7f
            )
        }
    }

    fun getRankingCardConfig(): RankingCardConfig {
        return when {
            AppBrand.isSimpleRankingBrand() -> {
                // Ratio of the screen width to a 270dp item, converted to pixels
                val screenWidth = ScreenUtils.getScreenWidth(BaseApplication2.inst)
                // itemWidthPx is kept as a Float. For example, a 1080px screen at density 3 gives
                // 270*3+0.5 = 810.5, so itemHeightRatio is 1080/810.5, about 1.3325.
                val itemWidthPx = (270 * BaseApplication2.inst.resources.displayMetrics.density + 0.5f)
                val itemHeightRatio = screenWidth / itemWidthPx
                RankingCardConfig(
                    cardWidthPercent = 0.7f,
                    cardHeightRatio = itemHeightRatio,
                    pageMarginPercent = 0.16161616f
                )
            }
            else -> RankingCardConfig(
                cardWidthPercent = 0.85f,
                cardHeightRatio = 1.459695f,
                pageMarginPercent = 0.6315789f
            )
        }
    }

    fun createRankingViewHolder(container: ViewGroup): RankingViewHolder {
        return when {
            AppBrand.isSimpleRankingBrand() -> {
                // Inflating with attachToRoot false gives the view the container's layout params
                // without adding the view to the container.
                val view = LayoutInflater.from(container.context).inflate(
                    R.layout.item_layout_feed_ranking_cell_single_simple_list, container, false)
                RankingNumberViewHolder(view)
            }
            else -> {
                val view = LayoutInflater.from(container.context).inflate(
                    R.layout.item_layout_feed_ranking_cell_single_list, container, false)
                RankingTopThreeViewHolder(view)
            }
        }
    }

    fun getRankingCardV2Config(): RankingCardV2Config {
        return when {
            AppBrand.isWideCoverBrand() -> RankingCardV2Config(coverWHRatio = 0.75f)
            else -> RankingCardV2Config(coverWHRatio = 0.7f)
        }
    }

    fun getGenresCardConfig(): GenresCardConfig {
        return when {
            AppBrand.isWideCoverBrand() -> {
                // The value is truncated after rounding: at density 2.75, 16*2.75+0.5 = 44.5,
                // which becomes 44px.
                val itemMargin = (16 * BaseApplication2.inst.resources.displayMetrics.density + 0.5f).toInt()
                GenresCardConfig(
                    genresNameMaxLines = 1,
                    genresItemMargin = itemMargin
                )
            }
            else -> {
                // Other brands get the narrower 8dp margin and allow genre names to wrap to two
                // lines.
                val itemMargin = (8 * BaseApplication2.inst.resources.displayMetrics.density + 0.5f).toInt()
                GenresCardConfig(
                    genresNameMaxLines = 2,
                    genresItemMargin = itemMargin
                )
            }
        }
    }
}
