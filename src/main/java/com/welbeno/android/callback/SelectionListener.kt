package com.welbeno.android.callback

import com.welbeno.android.ThirdPartyAuthInfo

/**
 * Listener for item selection/deselection.
 */
interface SelectionListener {

    /**
     * Selection and deselection each pass the affected ThirdPartyAuthInfo.
     */
    fun onItemSelected(info: ThirdPartyAuthInfo)

    fun onItemDeselected(info: ThirdPartyAuthInfo)
}
