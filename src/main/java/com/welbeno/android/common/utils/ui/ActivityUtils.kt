package com.welbeno.android.common.utils.ui

import android.app.Activity
import android.view.View
import com.welbeno.android.common.extensions.getActivity

/**
 * Finds the Activity a view belongs to, through its context chain.
 */
object ActivityUtils {

    @JvmStatic
    fun getActivity(view: View): Activity? = view.getActivity()

    /**
     * A null view gives null.
     */
    @JvmStatic
    fun findActivity(view: View?): Activity? = view?.getActivity()
}
