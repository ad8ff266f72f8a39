/*
 * Receives one cell-change result: onSuccess gets the response, and onFailure carries no detail.
 */
package com.welbeno.android.business.feed.genres.data

interface CellChangeCallback<T> {
    fun onSuccess(response: T)
    fun onFailure()
}
