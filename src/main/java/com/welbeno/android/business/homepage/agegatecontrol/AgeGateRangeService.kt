/*
 * Reduces the available age data to one of two groups, ADULT or UNKOWN, and answers feature checks
 * with it. The age range from the login service wins; the stored key_age_range serves only when
 * that is null. The age-confirm flag promotes the result to ADULT regardless.
 */
package com.welbeno.android.business.homepage.agegatecontrol

import com.welbeno.android.LoginService
import com.welbeno.android.business.profile.api.ageGate.AgeGateManager
import com.welbeno.android.business.profile.api.ageGate.AgeGroup
import com.welbeno.android.common.app2.FlagSource
import my.maya.android.sdk.libpersistence_maya.MayaKevaProvider
import my.maya.android.sdk.service_seek.ServiceLocator

class AgeGateRangeService : FlagSource {

    override fun getAgeGroup(): Int {
        // Age range from login, else the stored one
        val ageFromServer =
            ServiceLocator.getService("Lcom/welbeno/android/ILoginService;", LoginService::class.java)
                .ageRange
                ?: MayaKevaProvider.getNormalKeva().getInt("key_age_range", AgeGroup.TEENAGER.value)

        val ageConfirm = MayaKevaProvider.getNormalKeva().getBoolean(
            "key_age_confirm_4_mytopia",
            false
        )
        // Worked example: login gives null and the stored range is TEENAGER (the default). With
        // the flag false this returns UNKOWN; with the flag true it returns ADULT. TEENAGER itself
        // is never returned.
        return if (ageConfirm || ageFromServer == AgeGroup.ADULT.value) {
            AgeGroup.ADULT.value
        } else {
            AgeGroup.UNKOWN.value
        }
    }

    override fun isEnabled(feature: Int): Boolean {
        // The group is recomputed on every call, so a flag change takes effect at once.
        val group = getAgeGroup()
        return AgeGateManager.isAllowedForAgeGroup(group, feature)
    }
}
