/*
 * A genre tab strip that animates its selected-text, unselected-text and indicator colors between
 * start and end values. Color states are stored per transform type and per view label.
 * interpolateColors eases a progress factor through the PathInterpolator, blends each state's ARGB
 * color and then pushes the results onto the tabs. updateTabs also adds 16dp outer margins to the
 * first and last tab.
 */
package com.welbeno.android.business.feed.rank.category

import android.animation.ArgbEvaluator
import android.animation.TypeEvaluator
import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import android.view.animation.Interpolator
import android.view.animation.PathInterpolator
import com.bytedance.common.utility.DisplayUtils
import com.welbeno.android.common.ui.colortransform.ColorState
import com.welbeno.android.common.ui.colortransform.ColorTransform
import com.welbeno.android.common.ui.slidingtablayout.GenresSlidingTabLayout

class RankingGenresSlidingTabLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0,
) : GenresSlidingTabLayout(context, attrs, defStyleAttr, defStyleRes), ColorTransform {
    override var interpolator: Interpolator = PathInterpolator(0.25f, 1f, 0.25f, 1f)
    override val evaluator: TypeEvaluator<Any> = ArgbEvaluator()
    /**
     * The outer key is the transform type and the inner key is the view label, such as
     * indicatorKey; adding the same pair again replaces the earlier state.
     */
    private val colorStates = mutableMapOf<String, MutableMap<String, ColorState>>()
    companion object {
        val indicatorKey = "indicator"
        val textSelectedKey = "textSelected"
        val textUnSelectedKey = "textUnSelected"
    }

    override fun addColorState(
        colorState: ColorState,
        transformType: String,
        viewLabel: String,
    ) {
        if (colorStates[transformType] == null) {
            colorStates[transformType] = mutableMapOf()
        }
        colorStates[transformType]?.put(viewLabel, colorState)
    }

    override fun getColorState(transformType: String, viewLabel: String): ColorState? {
       return colorStates[transformType]?.get(viewLabel)
    }

    fun interpolateColors(factor: Float, transformType: String) {
        colorStates[transformType]?.let {
            // The eased t is applied to every state under the type; with t at 0.5, ArgbEvaluator
            // yields the color halfway between start and end in each channel.
            val t = interpolator.getInterpolation(factor)
            it.values.forEach { state ->
                state.currentColor = evaluator.evaluate(t, state.startColor, state.endColor) as Int
            }
            applyColorsToTabs(transformType)
        }
    }

    fun applyColorsToTabs(transformType: String) {
        colorStates[transformType]?.let { colorMap ->
            // 应用选中和未选中颜色到所有标签
            val selectColor = colorMap[textSelectedKey]?.currentColor
            val unColor = colorMap[textUnSelectedKey]?.currentColor
            // Text colors are set only when both the selected and unselected states exist; the
            // indicator is updated on its own.
            if (selectColor != null && unColor != null){
                setTabTextColors(selectColor,unColor)
            }

            // 应用指示器颜色
            colorMap[indicatorKey]?.currentColor?.let { color ->
                setIndicatorColor(color)
            }
        }
    }

    override fun updateTabs() {
        super.updateTabs()
        // Margins are edited in place after the base class builds the tabs; with a single tab,
        // that tab gets both margins.
        if (mTabsContainer.childCount == 0){ return }
        val startChild = mTabsContainer.getChildAt(0)
        (startChild.layoutParams as ViewGroup.MarginLayoutParams).leftMargin = DisplayUtils.dipToPx(context, 16f).toInt()
        val lastChild = mTabsContainer.getChildAt(mTabsContainer.childCount - 1)
        (lastChild.layoutParams as ViewGroup.MarginLayoutParams).rightMargin = DisplayUtils.dipToPx(context, 16f).toInt()
    }
}
