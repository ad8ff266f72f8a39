package com.welbeno.android.business.homepage.service

import androidx.fragment.app.Fragment
import com.welbeno.android.business.homepage.animation.AnimationConfig

/**
 * Makes the page of one bottom tab. TabProviderManager keeps one provider per tab name and passes
 * the tab's config, which is null when the tab has none.
 */
interface TabFragmentProvider {
    fun createFragment(animationConfig: AnimationConfig?): Fragment

    fun shouldShowFragment(animationConfig: AnimationConfig?): Boolean
}
