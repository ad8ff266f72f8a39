package com.welbeno.android.common.ui.pickerview

/**
 * Told the selected index of each wheel whenever either wheel settles on a new item.
 */
interface OnOptionChangedListener {
    fun onOptionChanged(option1: Int, option2: Int)
}
