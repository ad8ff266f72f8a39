/*
 * A callback that can be reset and that accepts values of type T.
 */
package com.welbeno.android.business.feed.viewholder.rankingv2

interface ActionCallback<in T> {
    fun reset()
    fun accept(value: T)
}
