/*
 * A single callback that asks the implementer to refresh its content.
 */
package com.welbeno.android.business.login.callback

interface LoginRefreshListener {
    fun onRefresh()
}
