/*
 * Adds a private view cache to BaseFragment. clearViewCache, which onDestroyView calls, empties
 * this cache in place of the base one.
 */
package com.welbeno.android.common.app

import android.view.View
import java.util.HashMap

abstract class ViewPager2BaseFragment : BaseFragment() {

    private var viewCache: HashMap<Int, View?>? = null

    override fun clearViewCache() {
        viewCache?.clear()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }
}
