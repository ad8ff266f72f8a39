/*
 * Account policy that reports itself enabled for every context, without condition.
 */
package com.welbeno.android.init.account

import android.content.Context
import com.ss.android.account.policy.AccountPolicy

class LoginPolicy : AccountPolicy {
    override fun isEnabled(context: Context): Boolean {
        return true
    }

}
