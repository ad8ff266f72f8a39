/*
 * Extends the ranking view holder with a background image and a tinted gradient for each of its
 * three cards. At construction it clips the first container at the LEFT corner variant, the second
 * at RIGHT_TOP and the third at RIGHT_BOTTOM. In the novel brand it also moves each cover to its
 * own guideline with a 0.7 ratio. When the parent calls onCardBound for a card, the index picks
 * that card's pair of views. The gradient is tinted from the card's theme color and the thumbnail
 * is loaded into the background.
 */
package com.welbeno.android.business.feed.viewholder.ranking

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Build
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.welbeno.android.business.feed.widget.CornerClip
import com.welbeno.android.business_feed_feed_impl.R
import com.welbeno.android.common.cliplayout.ClipConfig
import com.welbeno.android.common.cliplayout.ClipLayout
import com.welbeno.android.common.color.ColorUtils
import com.welbeno.android.common.config.AppBrand
import com.welbeno.android.common.image.ComicAsyncImageView
import com.welbeno.android.model.BookVisuals

class RankingTopThreeViewHolder(itemView: View) : RankingViewHolder(itemView) {

    /**
     * Each container holds its own copy of the same two view ids, so these six lookups are scoped
     * to the container rather than the whole item.
     */
    private val firstCardBg: ComicAsyncImageView = firstContainer.findViewById(R.id.ranking_card_bg)
    private val firstGradientBg: ImageView = firstContainer.findViewById(R.id.ranking_card_gradient_color_bg)
    private val secondCardBg: ComicAsyncImageView = secondContainer.findViewById(R.id.ranking_card_bg)
    private val secondGradientBg: ImageView = secondContainer.findViewById(R.id.ranking_card_gradient_color_bg)
    private val thirdCardBg: ComicAsyncImageView = thirdContainer.findViewById(R.id.ranking_card_bg)
    private val thirdGradientBg: ImageView = thirdContainer.findViewById(R.id.ranking_card_gradient_color_bg)

    init {
        // This runs only on API 22 and lower, and only for containers whose direct parent is a
        // ClipLayout; any other container is skipped.
        if (Build.VERSION.SDK_INT <= 22) {
            // Give the clip layouts that wrap the containers a hardware layer
            arrayOf<ViewGroup>(firstContainer, secondContainer, thirdContainer)
                .filter { it.parent is ClipLayout }
                .forEach { (it.parent as? View)?.setLayerType(View.LAYER_TYPE_HARDWARE, null) }
        }

        // Only the corner variant differs between the three containers; the corner and edge
        // settings are the same for all.
        ClipConfig.ClipApplier(CornerClip(itemView.context, CornerClip.Corner.LEFT), firstContainer).setCorners(3).setEdges(0).build().applyToView()
        ClipConfig.ClipApplier(CornerClip(itemView.context, CornerClip.Corner.RIGHT_TOP), secondContainer).setCorners(3).setEdges(0).build().applyToView()
        ClipConfig.ClipApplier(CornerClip(itemView.context, CornerClip.Corner.RIGHT_BOTTOM), thirdContainer).setCorners(3).setEdges(0).build().applyToView()

        if (AppBrand.isNovelApp()) {
            (firstCover.layoutParams as? ConstraintLayout.LayoutParams)?.apply {
                rightToRight = R.id.ranking_card_left_part_guide_v_4_for_novel
                // ConstraintLayout takes the ratio as a string, so 0.7 becomes "0.7", a width of
                // 0.7 times the height.
                dimensionRatio = 0.7.toString()
            }
            (secondCover.layoutParams as? ConstraintLayout.LayoutParams)?.apply {
                leftToLeft = R.id.ranking_card_right_top_part_guide_v_4_for_novel
                dimensionRatio = 0.7.toString()
            }
            (thirdCover.layoutParams as? ConstraintLayout.LayoutParams)?.apply {
                leftToLeft = R.id.ranking_card_right_bottom_part_guide_v_5_for_novel
                dimensionRatio = 0.7.toString()
            }
        }
    }

    /**
     * Index 0, 1 and 2 map to the first, second and third card, and any other index is ignored. A
     * null visuals passes a null color and URL on, so the gradient falls back to the default
     * color.
     */
    override fun onCardBound(index: Int, visuals: BookVisuals?) {
        when (index) {
            0 -> {
                applyThemeGradient(firstGradientBg, visuals?.themeColor)
                firstCardBg.bindImage(visuals?.thumbUrl)
            }
            1 -> {
                applyThemeGradient(secondGradientBg, visuals?.themeColor)
                secondCardBg.bindImage(visuals?.thumbUrl)
            }
            2 -> {
                applyThemeGradient(thirdGradientBg, visuals?.themeColor)
                thirdCardBg.bindImage(visuals?.thumbUrl)
            }
        }
    }

    private fun applyThemeGradient(view: ImageView, themeColor: String?) {
        // The fallback color uses the same 0.4 and 0.3 arguments and is passed as the last
        // argument of the next call. A null theme color is replaced with an empty string for that
        // call.
        val defaultThemeColor = ColorUtils.applyHsvFromColorString("", 0.4f, 0.3f)
        val themeColorInt =
            ColorUtils.applyHsvFromColorString(themeColor ?: "", 0.4f, 0.3f, defaultThemeColor)
        // mutate() gives this view its own drawable state, so changing the colors does not change
        // other views that share the drawable resource. If the drawable is not a GradientDrawable,
        // the view is left unchanged.
        val gradientDrawable = (view.drawable.mutate() as? GradientDrawable)
            ?.apply {
                // The gradient runs from the theme color to Color.TRANSPARENT, in whatever
                // direction the drawable already has.
                colors = intArrayOf(themeColorInt, Color.TRANSPARENT)
            }
        if (gradientDrawable != null) {
            view.setImageDrawable(gradientDrawable)
        }
    }
}
