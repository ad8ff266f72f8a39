/*
 * Separate on/off callbacks for the loading, empty and error states.
 */
package com.belnevio.comic.lib.contract

interface LoadingStateListener {
    fun onLoadingChanged(isLoading: Boolean)

    fun onEmptyChanged(isEmpty: Boolean)

    fun onErrorChanged(hasError: Boolean)
}
