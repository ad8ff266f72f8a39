/*
 * A serializable pair of lower and upper ages, both 0 unless JSON or code sets them.
 */
package com.welbeno.android.business.profile.api.ageGate

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class AgeRange2 : Serializable {
    @SerializedName("lower")
    var lower: Int = 0
    @SerializedName("upper")
    var upper: Int = 0
}
