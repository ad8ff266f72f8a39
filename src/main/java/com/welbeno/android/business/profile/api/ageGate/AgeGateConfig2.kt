/*
 * Holds age limits per region, either built locally by createDefault or read from JSON by
 * fromJson, which sets the parsed flag so isParsed tells the two apart. A region left null here
 * gets no fallback inside this class, so callers must pick defaultRange themselves.
 */
package com.welbeno.android.business.profile.api.ageGate

import com.welbeno.android.common.utils.json.GsonUtils
import com.google.gson.annotations.SerializedName

class AgeGateConfig2 {
    @Transient
    private var parsed = false // 是否已经parse过配置的数据。如果为false，说明是本地的默认值，否则说明是后台下发的数据

    @SerializedName("default")
    var defaultRange: AgeLimits? = null

    @SerializedName("US")
    var us: AgeLimits? = null

    @SerializedName("JP")
    var jp: AgeLimits? = null

    @SerializedName("ID")
    var id: AgeLimits? = null

    val isParsed: Boolean
        get() = parsed

    companion object {
        @JvmStatic
        fun createDefault(): AgeGateConfig2 {
            return AgeGateConfig2().apply {
                defaultRange = AgeLimits().apply {
                    unavailable = AgeRange2().apply {
                        lower = 0
                        upper = 13
                    }
                    earlyYouth = AgeRange2().apply {
                        lower = 13
                        upper = 16
                    }
                    teenager = AgeRange2().apply {
                        lower = 16
                        upper = 18
                    }
                    adult = AgeRange2().apply {
                        lower = 18
                        upper = Int.MAX_VALUE
                    }
                }
                // US and JP point at the same AgeLimits instance as defaultRange, so changing one
                // of them changes all three.
                us = defaultRange
                jp = defaultRange
                // The ID entry moves each boundary up: with the default limits, age 13 is early
                // youth, but here it is unavailable.
                id = AgeLimits().apply {
                    unavailable = AgeRange2().apply {
                        lower = 0
                        upper = 14
                    }
                    earlyYouth = AgeRange2().apply {
                        lower = 14
                        upper = 17
                    }
                    teenager = AgeRange2().apply {
                        lower = 17
                        upper = 21
                    }
                    adult = AgeRange2().apply {
                        lower = 21
                        upper = Int.MAX_VALUE
                    }
                }
            }
        }
    }

    fun createEmpty(): AgeGateConfig2 {
        return AgeGateConfig2()
    }

    /**
     * Only a non-null result gets parsed set to true; a null from GsonUtils is returned as it is.
     */
    fun fromJson(json: String): AgeGateConfig2? {
        return GsonUtils.fromJson(json, AgeGateConfig2::class.java)?.apply {
            parsed = true
        }
    }
}
