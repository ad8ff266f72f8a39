/*
 * Extends b_2 with a version name and a setter for a delegate b_2.
 */
package com.welbeno.android.common.app2

import com.ss.android.common.b_2

interface AppInfoProvider : b_2 {

    fun getVersionName(): String

    fun setDelegate(delagate: b_2)
}
