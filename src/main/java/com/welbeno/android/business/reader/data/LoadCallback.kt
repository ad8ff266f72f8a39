/*
 * loadDirectory result callback; onFailed defaults to retry true, code 0.
 */
package com.welbeno.android.business.reader.data

interface LoadCallback<T> {
  fun onSuccess(data: T)
  fun onFailed(retry: Boolean = true, errCode: Int = 0)
}
