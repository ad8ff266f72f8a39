/*
 * Answers whether an Int id is enabled and returns an age group as an Int.
 */
package com.welbeno.android.common.app2

interface FlagSource {
    fun isEnabled(id: Int): Boolean
    fun getAgeGroup(): Int
}
