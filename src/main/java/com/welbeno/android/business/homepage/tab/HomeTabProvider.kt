/*
 * Exposes the home tab AnimationConfig list by passing the icon list from HomeTabConfigs through
 * its conversion. Every call builds new config objects and reads the label strings again.
 */
package com.welbeno.android.business.homepage.tab

import com.welbeno.android.business.homepage.animation.AnimationConfig
import com.welbeno.android.business.homepage.animation.IconConfig

/**
 * Loads the fixed icon list from HomeTabConfigs and converts it.
 */
object HomeTabProvider {

    /**
     * 返回相应的标签配置对象
     */
    fun getConfigs(): List<AnimationConfig> {
        val iconConfigs = loadIconConfigs()

        // iconConfig转成AnimationConfigs
        val animationConfigs = buildAnimationConfigs(iconConfigs)

        return animationConfigs
    }

    private fun loadIconConfigs(): List<IconConfig> {
        val iconConfigs = HomeTabConfigs.getIconConfigs()
        return iconConfigs
    }

    private fun buildAnimationConfigs(iconConfigs: List<IconConfig>): List<AnimationConfig> {
        // Entries with an unknown tab name are dropped, so the result can be shorter than the
        // input.
        return HomeTabConfigs.toAnimationConfigs(iconConfigs)
    }
}
