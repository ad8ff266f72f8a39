/*
 * Shows a dialog from a config; canShow also accepts a null activity.
 */
package com.welbeno.android.business.detail.chapter

import android.app.Activity

interface DetailMoreDialogHost {
    fun show(activity: Activity, config: DetailMoreDialogConfig)

    fun canShow(activity: Activity?): Boolean

    companion object
}
