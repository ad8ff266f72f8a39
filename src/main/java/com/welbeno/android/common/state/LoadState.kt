/*
 * Three load outcomes: still loading, failed on the network, or succeeded.
 */
package com.welbeno.android.common.state

enum class LoadState {
    LOADING,
    NET_ERROR,
    SUCCESS
}
