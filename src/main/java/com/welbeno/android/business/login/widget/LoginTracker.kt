/*
 * Sends login-flow analytics events through TrackNodeHelper, each tied to the caller's TrackNode
 * and wrapped in runSafely. Click and result events carry a login_type property. getFailType turns
 * a numeric error code into the fail_type label that reportLoginResult attaches to failed results.
 */
package com.welbeno.android.business.login.widget

import com.welbeno.android.common.extensions.runSafely
import com.alvabex.lib.track.TrackNode
import com.alvabex.lib.track.utils.TrackNodeHelper

object LoginTracker {

    fun reportLoginShow(trackNode: TrackNode) {
        runSafely {
            TrackNodeHelper.trackEvent(trackNode, "login_show")
        }

    }

    fun reportLoginClick(trackNode: TrackNode, loginType: String) {
        runSafely {
            TrackNodeHelper.trackEvent(trackNode, "login_click") {
                it.put("login_type", loginType)
            }
        }
    }

    fun reportVerifyCodeSendClick(trackNode: TrackNode) {
        runSafely {
            TrackNodeHelper.trackEvent(trackNode, "login_verify_code_send_click")
        }
    }

    fun reportVerifyCodeSubmit(trackNode: TrackNode) {
        runSafely {
            TrackNodeHelper.trackEvent(trackNode, "login_verify_code_submit")
        }

    }

    fun reportLoginResult(
            trackNode: TrackNode,
            loginType: String,
            success: Boolean,
            failType: String? = null
    ) {
        runSafely {
            TrackNodeHelper.trackEvent(trackNode, "login_result") {
                it.put("login_type", loginType)
                it.put("result",  if (success) "success" else "fail")
                // fail_type is added only when the result failed and failType is non-null, so a
                // success never carries it even if a failType is passed.
                if (!success) failType?.let { type -> it.put("fail_type", type) }
            }
        }

    }

    // -1001 and -1004 count as the user stopping; other codes below 100 count as network failures
    fun getFailType(code: Int?): String? = when {
        // A null code gives null, so reportLoginResult then sends no fail_type; for example, 5 or
        // -2 give network_failure and 200 gives input_wrong.
        code == null -> null
        // This is checked before the range test because both codes are also below 100.
        code == -1001 || code == -1004 -> "user_stop"
        code < 100 -> "network_failure"
        else -> "input_wrong"
    }
}
