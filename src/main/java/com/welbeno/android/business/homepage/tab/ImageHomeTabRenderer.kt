package com.welbeno.android.business.homepage.tab

import android.content.Context
import com.welbeno.android.business.homepage.animation.AnimState
import com.welbeno.android.business.homepage.animation.AnimationConfig
import com.welbeno.android.business_homepage_homepage_impl.R
import com.welbeno.android.common.image.ComicAsyncImageView

/**
 * Renderer for static-image tabs. It has no animation, so playAnimation and updateRepeatFlag do
 * nothing.
 */
class ImageHomeTabRenderer(private val context: Context, private val tabConfig: AnimationConfig) : HomeTabRenderer {

    private lateinit var homeTabIcon: ComicAsyncImageView

    override val layoutRes: Int
        get() = R.layout.homepage_tab_image

    override fun bindView(view: HomeTabView) {
        homeTabIcon = view.findViewById(R.id.homeTabIcon)

        // A zero id counts as unset and is skipped. iconRes is the unselected-state drawable,
        // applied once at bind time.
        if (tabConfig.iconRes != 0) {
            homeTabIcon.hierarchy.setPlaceholderImage(tabConfig.iconRes)
        }
    }

    override fun playAnimation(file: AnimState, loopCount: Int, loop: Boolean) {

    }


    /**
     * Selected uses selectedIconRes and the Select path; unselected uses iconRes and the Unselect
     * path. An empty path leaves the current image unchanged.
     */
    override fun applySelected(isSelected: Boolean) {
        if (isSelected) {
            if (tabConfig.selectedIconRes != 0) {
                homeTabIcon.hierarchy.setPlaceholderImage(tabConfig.selectedIconRes)
            }

            if (!tabConfig.getAnimPath(AnimState.Select).isNullOrEmpty()) {
                homeTabIcon.bindImage(tabConfig.getAnimPath(AnimState.Select))
            }
        } else {
            if (tabConfig.iconRes != 0) {
                homeTabIcon.hierarchy.setPlaceholderImage(tabConfig.iconRes)
            }

            if (!tabConfig.getAnimPath(AnimState.Unselect).isNullOrEmpty()) {
                homeTabIcon.bindImage(tabConfig.getAnimPath(AnimState.Unselect))
            }
        }
    }

    override fun updateRepeatFlag() {

    }

}
