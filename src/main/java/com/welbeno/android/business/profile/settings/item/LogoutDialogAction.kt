/*
 * No-op callback passed to logout; invoking it does nothing.
 */
package com.welbeno.android.business.profile.settings.item

object LogoutDialogAction : () -> Unit {
    override operator fun invoke() {
        // NOP
    }
}
