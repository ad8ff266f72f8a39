/*
 * Defines the fixed tab set Library, Comic and Me as IconConfig entries, then maps each one to an
 * AnimationConfig with a label string, selected and unselected drawables, and text colors. Only
 * Comic is a Lottie tab with animation files; Library and Me are Image tabs with empty paths.
 */
package com.welbeno.android.business.homepage.tab

import com.welbeno.android.business.homepage.animation.AnimationConfig
import com.welbeno.android.business.homepage.animation.HomeTab
import com.welbeno.android.business.homepage.animation.IconConfig
import com.welbeno.android.business.homepage.animation.IconType
import com.welbeno.android.business_homepage_homepage_impl.R
import com.welbeno.android.common.app.BaseApplication2

object HomeTabConfigs {
    fun getIconConfigs(): List<IconConfig> {
        return listOf(
                IconConfig().apply {
                    this.name = HomeTab.Library
                    // This key matches the name of the string resource that toAnimationConfigs
                    // uses as this tab's label.
                    this.nameStarlingKey = "bottom_tab_library_button"
                    this.iconType = IconType.Image
                    this.iconResSelect = ""
                    this.iconResUnselect = ""
                },
                IconConfig().apply {
                    this.name = HomeTab.Comic
                    this.nameStarlingKey = "bottom_tab_home_button"
                    // The only Lottie tab, with four JSON files: select, unselect, load more and
                    // scroll.
                    this.iconType = IconType.Lottie
                    this.iconResSelect = "home_tab_select.json"
                    this.iconResUnselect = "home_tab_unselect.json"
                    this.iconResLoadMore = "home_tab_load_more.json"
                    this.iconResScroll = "home_tab_blink.json"
                },
                IconConfig().apply {
                    this.name = HomeTab.Me
                    this.nameStarlingKey = "bottom_tab_me_button"
                    this.iconType = IconType.Image
                    this.iconResSelect = ""
                    this.iconResUnselect = ""
                }
        )
    }

    fun toAnimationConfigs(iconConfigs: List<IconConfig>): List<AnimationConfig> {
        // The output keeps input order; any IconConfig whose name is not Library, Comic or Me
        // gives null and is dropped.
        return iconConfigs.mapNotNull {
            when (it.name) {
                HomeTab.Library -> {
                    AnimationConfig(it).apply {
                        // label receives the localized tab label string.
                        this.label = BaseApplication2.inst.getString(R.string.bottom_tab_library_button)
                        // selectedIconRes and iconRes receive the selected and unselected
                        // drawable ids.
                        this.selectedIconRes = R.drawable.home_bottom_tab_library_select
                        this.iconRes = R.drawable.home_bottom_tab_library_unselect
                        // selectedTextColorRes and textColorRes receive color ids. HomeTabView applies
                        // selectedTextColorRes to the label when the tab is selected and textColorRes when not.
                        this.selectedTextColorRes = R.color.color_T1;
                        this.textColorRes = R.color.black_24;
                    }
                }

                HomeTab.Comic -> {
                    AnimationConfig(it).apply {
                        // The label is read from the app resources on every call.
                        this.label = BaseApplication2.inst.getString(R.string.bottom_tab_home_button)
                        this.selectedIconRes = R.drawable.home_bottom_tab_comic_select
                        this.iconRes = R.drawable.home_bottom_tab_comic_unselect
                        // All three tabs share this color pair; only the label and drawables
                        // differ.
                        this.selectedTextColorRes = R.color.color_T1;
                        this.textColorRes = R.color.black_24;
                    }
                }
                HomeTab.Me -> {
                    AnimationConfig(it).apply {
                        this.label = BaseApplication2.inst.getString(R.string.bottom_tab_me_button)
                        this.selectedIconRes = R.drawable.home_bottom_tab_me_select
                        this.iconRes = R.drawable.home_bottom_tab_me_unselect
                        this.selectedTextColorRes = R.color.color_T1;
                        this.textColorRes = R.color.black_24;
                    }
                }
                else -> {
                    // Returning null here removes the entry through mapNotNull.
                    null
                }
            }
        }
    }


}
