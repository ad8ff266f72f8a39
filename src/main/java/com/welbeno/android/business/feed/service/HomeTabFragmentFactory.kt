/*
 * Supplies the home tab's fragment: shouldShowFragment always returns true, and each
 * createFragment call builds a new CollapsingBannerFeedFragment.
 */
package com.welbeno.android.business.feed.service

import android.os.Bundle
import androidx.fragment.app.Fragment
import com.welbeno.android.business.feed.fragment.container.CollapsingBannerFeedFragment
import com.welbeno.android.business.homepage.animation.AnimationConfig
import com.welbeno.android.business.homepage.service.TabFragmentProvider

class HomeTabFragmentFactory : TabFragmentProvider {

    override fun shouldShowFragment(animationConfig: AnimationConfig?): Boolean {
        return true
    }

    override fun createFragment(animationConfig: AnimationConfig?): Fragment {
        return CollapsingBannerFeedFragment().apply {
            arguments = (Bundle().apply {
                // With a null animationConfig, the "bottom_tab" argument is stored as null.
                putSerializable("bottom_tab", animationConfig?.tab)
            })
        }
    }
}
