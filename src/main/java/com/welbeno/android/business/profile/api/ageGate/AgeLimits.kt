/*
 * Four named age ranges read from JSON, of which isUnavailable looks only at the upper bound of
 * unavailable.
 */
package com.welbeno.android.business.profile.api.ageGate

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class AgeLimits : Serializable {
    @SerializedName("unavailable")
    var unavailable = AgeRange2()
    @SerializedName("early_youth")
    var earlyYouth = AgeRange2()
    @SerializedName("teenager")
    var teenager = AgeRange2()
    @SerializedName("adult")
    var adult = AgeRange2()

    /**
     * The upper bound is exclusive: with the default range 0 to 13, age 12 is unavailable and age
     * 13 is not.
     */
    fun isUnavailable(age: Int): Boolean {
        return age < unavailable.upper
    }
}
