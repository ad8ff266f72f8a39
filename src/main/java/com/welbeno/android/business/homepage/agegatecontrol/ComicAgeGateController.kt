/*
 * The Comic-tab variant of AgeGateController: it enables both gates and makes Comic the default
 * tab. Privacy counts as confirmed for an authorized user or when a stored flag is set.
 * refreshAgeRange clears the stored range whenever the current group is not adult.
 */
package com.welbeno.android.business.homepage.agegatecontrol

import com.welbeno.android.business.homepage.animation.HomeTab
import com.welbeno.android.business.profile.api.RegionOptions
import com.welbeno.android.business.profile.api.ageGate.AgeGroup
import com.welbeno.android.common.app2.FlagSource
import com.welbeno.android.common.app2.UserAuthStore
import my.maya.android.sdk.libpersistence_maya.MayaKevaProvider
import my.maya.android.sdk.service_seek.ServiceLocator

class ComicAgeGateController : AgeGateController() {
    override fun isPrivacyConfirmed(): Boolean {
        val userAuthStore =
            ServiceLocator.getService(
                "Lcom/welbeno/android/common/appservice/IAuthorizationService;",
                UserAuthStore::class.java
            )
        return userAuthStore.isUserAuth() || MayaKevaProvider.getNormalKeva().getBoolean(
            "key_privacy_confirmed",
            false
        )
    }

    /**
     * The stored flag is checked first; when it is true, the service lookup is skipped.
     */
    override fun isAdultConfirmed(): Boolean {
        return MayaKevaProvider.getNormalKeva().getBoolean(
            "key_age_confirm_4_mytopia",
            false
        ) || ServiceLocator.getService(
            "Lcom/welbeno/android/common/appservice/IHomePageGlobalService;",
            FlagSource::class.java
        ).getAgeGroup() == AgeGroup.ADULT.value
    }

    override fun refreshAgeRange() {
        val ageRange =
            ServiceLocator.getService(
                "Lcom/welbeno/android/common/appservice/IHomePageGlobalService;",
                FlagSource::class.java
            ).getAgeGroup()
        // The adult state is left as it is. Any other group overwrites the stored range with
        // UNKOWN and refreshes region options; for example, a stored TEENAGER becomes UNKOWN.
        if (ageRange != AgeGroup.ADULT.value) {
            MayaKevaProvider.getNormalKeva().putInt("key_age_range", AgeGroup.UNKOWN.value)
            ServiceLocator.getService(
                "Lcom/welbeno/android/business/profile/api/IProfileService;",
                RegionOptions::class.java
            ).refresh()
        }
    }

    override fun getDefaultTab(): HomeTab {
        return HomeTab.Comic
    }

    /**
     * Always true, so showAgeConfirm depends only on isPrivacyConfirmed.
     */
    override fun isPrivacyGateEnabled(): Boolean {
        return true
    }

    /**
     * Always true, so showAgeGateDialog shows the dialog whenever the age group is still unknown.
     */
    override fun isAgeGateEnabled(): Boolean {
        return true
    }
}
