/*
 * Provides the profile tab fragment to the home page, shown only when AppBrand.isMyTopia() is
 * true. Neither method reads the animation config, and each createFragment call returns a new
 * ProfileFragment.
 */
package com.welbeno.android.business.profile.service

import com.welbeno.android.business.homepage.animation.AnimationConfig
import com.welbeno.android.business.homepage.service.TabFragmentProvider
import com.welbeno.android.business.profile.component.ProfileFragment
import com.welbeno.android.common.config.AppBrand

class ProfileTabProvider : TabFragmentProvider {

    override fun createFragment(config: AnimationConfig?): androidx.fragment.app.Fragment {
        return ProfileFragment()
    }

    override fun shouldShowFragment(config: AnimationConfig?): Boolean {
        return AppBrand.isMyTopia()
    }
}
