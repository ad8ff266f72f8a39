/*
 * Chooses what a priority layout does with the child that no longer fits.
 */
package com.welbeno.android.common.ui.priority

enum class EllipsisMode(val value: Int) {
    TRUNCATION(1),
    HIDE(2)
}
