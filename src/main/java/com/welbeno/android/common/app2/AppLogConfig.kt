/*
 * Joins the applog types f and k, adding a nullable endpoint and a listener of type f.
 */
package com.welbeno.android.common.app2

interface AppLogConfig : com.ss.android.common.applog.a_2.f,
        com.ss.android.common.applog.a_2.k {
    fun getEndpoint(): String?

    fun setListener(listener: com.ss.android.common.applog.a_2.f)
}
