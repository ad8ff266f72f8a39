/*
 * Reports a consumed value of type T and an end flag.
 */
package com.welbeno.android.common.scroll

interface ResultCallback<T> {
    fun onResult(consumed: T, end: Boolean)
}
