/*
 * Anything that can report an integer count through getCount.
 */
package com.welbeno.android.common.stats

interface Countable {
    fun getCount(): Int
}
