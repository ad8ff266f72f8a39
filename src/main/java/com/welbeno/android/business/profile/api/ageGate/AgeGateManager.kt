/*
 * Answers age-gate questions for the user's current country. The config comes from
 * SettingsManager, and an unparsed config is swapped for an empty one. The country comes from
 * RegionService, falling back to the device locale. Each check picks the US, JP or ID range, or
 * the default range for any other country, and then tests the age against it.
 */
package com.welbeno.android.business.profile.api.ageGate

import android.text.TextUtils
import com.welbeno.android.common.app.BaseApplication
import com.welbeno.android.common.region.RegionService
import java.util.Locale

object AgeGateManager {
    /**
     * An unparsed config is swapped for AgeGateConfig2.createEmpty, so the default model is never
     * handed out.
     */
    fun getAgeGateConfig(): AgeGateConfig2 {
        val config = com.bytedance.news.common.settings.SettingsManager.obtain(AgeGateConfig::class.java).getAgeGate()
        if (!config.isParsed) {
            return AgeGateConfig2().createEmpty()
        }
        return config
    }

    fun getCurrentCountry(): String? {
        var region = my.maya.android.sdk.service_seek.ServiceLocator.getService("Lcom/welbeno/android/common/region/IRegionService;", RegionService::class.java)?.getRegion()
        // TextUtils.isEmpty covers both a null service or region and an empty string; the locale's
        // country can be empty but not null.
        if (TextUtils.isEmpty(region)) {
            val locale = BaseApplication.getInstance().getContext().resources.configuration.locale
            region = locale.country
        }
        return region
    }

    fun isAgeAllowed(age: Int): Boolean {
        val config = getAgeGateConfig()
        // A null country becomes an empty string, which matches no branch and selects
        // defaultRange.
        val country = getCurrentCountry() ?: ""
        val range = when {
            country.contentEquals(Locale.US.country) -> config.us
            country.contentEquals(Locale.JAPAN.country) -> config.jp
            country.contentEquals("ID") -> config.id
            else -> config.defaultRange
        }

        // A missing range allows any age; for example, country FR with a null defaultRange returns
        // true.
        return range == null || !range.isUnavailable(age)
    }

    fun isAllowedForAgeGroup(ageGroup: Int, age: Int): Boolean {
        val country = getCurrentCountry() ?: ""
        val config = getAgeGateConfig()
        val range = when {
            country.contentEquals(Locale.US.country) -> config.us
            country.contentEquals(Locale.JAPAN.country) -> config.jp
            country.contentEquals("ID") -> config.id
            else -> config.defaultRange
        }

        // For the two listed groups the age must be strictly below the group's upper bound; with
        // upper 13, age 12 passes and 13 fails. Unlike isAgeAllowed, a missing range or group
        // entry denies, while any other group value is allowed.
        when(ageGroup){
            AgeGroup.EARLYYOUTH.value -> {
                if (range != null) {
                    val earlyYouthRange = range.earlyYouth ?: return false
                    return age < earlyYouthRange.upper
                }
                return false
            }
            AgeGroup.TEENAGER.value -> {
                if (range != null) {
                    val teenagerYouthRange = range.teenager ?: return false
                    return age < teenagerYouthRange.upper
                }
                return false
            }
            else -> {
                return true
            }
        }
    }

    fun getMinimumAge(): Int {
        val country = getCurrentCountry()
        // Indonesia falls back to 21, every other region to 18
        if (country == "ID") {
            return getAgeGateConfig().id?.adult?.lower ?: 21
        }
        // Here country may still be null; contentEquals then returns false for US and JP, so a
        // null country uses defaultRange.
        return getAgeGateConfig().let { config ->
            when {
                country.contentEquals(Locale.US.country) -> config.us?.adult?.lower
                country.contentEquals(Locale.JAPAN.country) -> config.jp?.adult?.lower
                else -> config.defaultRange?.adult?.lower
            } ?: 18
        }
    }
}
