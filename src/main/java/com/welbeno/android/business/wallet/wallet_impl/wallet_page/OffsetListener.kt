/*
 * Lets a wallet page receive the app bar's collapse offset and scroll range.
 */
package com.welbeno.android.business.wallet.wallet_impl.wallet_page

interface OffsetListener {
    fun onOffsetChanged(offset: Int, totalScrollRange: Int)
}
