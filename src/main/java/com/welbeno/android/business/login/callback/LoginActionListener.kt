/*
 * Callbacks for confirm, cancel, and a check change that carries a login flag.
 */
package com.welbeno.android.business.login.callback

interface LoginActionListener {
    fun onConfirm()
    
    fun onCheckChanged(isLogin: Boolean)

    fun onCancel()
}
