/*
 * Gson fills trialDetail from is_trial_detail, and its setter is private.
 */
package com.welbeno.android.business.trialread.settings

import com.google.gson.annotations.SerializedName

class TrialReadConfig {
    @SerializedName("is_trial_detail")
    var trialDetail = 0
        private set
}
