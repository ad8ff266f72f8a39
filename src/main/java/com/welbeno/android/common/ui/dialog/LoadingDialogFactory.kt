/*
 * Builds the loading dialog for an Activity as an AlertDialog styled with CommonLoadingDialog over
 * dialog_common_loading; a touch outside does not close it, but it stays cancelable by back press.
 */
package com.welbeno.android.common.ui.dialog

import android.app.Activity
import android.app.Dialog
import androidx.appcompat.app.AlertDialog
import com.welbeno.android.common_uicomponents.R

object LoadingDialogFactory {

    fun createLoadingDialog(activity: Activity): Dialog {
        return AlertDialog.Builder(activity, R.style.CommonLoadingDialog)
            .setView(R.layout.dialog_common_loading)
            .create()
            .apply { setCanceledOnTouchOutside(false) }
    }
}
