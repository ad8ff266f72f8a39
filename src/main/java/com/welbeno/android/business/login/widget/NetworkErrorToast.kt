/*
 * Shows a failure toast for a network error on the given activity, or on the top of ActivityStack
 * when none is given. The text is a timeout message when the network is reachable and a joined
 * disconnection message otherwise.
 */
package com.welbeno.android.business.login.widget

import android.app.Activity
import com.bytedance.common.utility.NetworkUtils
import com.welbeno.android.activity2.ActivityStack
import com.welbeno.android.business_login_login_impl.R
import com.welbeno.android.common.app.BaseApplication2
import com.welbeno.android.common.ui.toast.ToastUtils
import com.welbeno.android.common.utils.KeyboardUtils
import com.dorteria.android.common.view.NetworkErrorMessages

object NetworkErrorToast {

  fun showNetworkErrorToast(activity: Activity? = null) {
    val foundActivity = activity ?: ActivityStack.getTopActivity()
    val message =
        if (NetworkUtils.isNetworkAvailable(foundActivity)) {
          foundActivity!!.resources.getString(R.string.feed_foryou_network_timeout_text)
        } else {
          // The message is built from the application instance, so this branch does not touch
          // foundActivity.
          NetworkErrorMessages.getJoinedDisconnectionMessage(BaseApplication2.inst)
        }

    // If no activity was found, no toast is shown.
    if (foundActivity != null) {
      // The last argument raises the toast by the keyboard height while the keyboard is showing,
      // and is 0 when it is hidden.
      ToastUtils.showFailedToastText(
          foundActivity,
          message,
          0,
          if (KeyboardUtils.isKeyboardShowing(foundActivity)) KeyboardUtils.getKeyboardHeight() else 0
      )
    }
  }
}
