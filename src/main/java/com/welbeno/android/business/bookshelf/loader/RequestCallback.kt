/*
 * Receives each result a load delivers, or a notice that it failed.
 */
package com.welbeno.android.business.bookshelf.loader

interface RequestCallback<T> {
    fun onSuccess(response: T,  isLocal: Boolean = false)
    fun onFailure()
}
