/*
 * Receives purchase outcomes: the updated item info, which may be null, or a close.
 */
package com.welbeno.android.business.wallet.wallet_api

import com.welbeno.android.model.ApiItemInfo

interface ReaderPurchaseCallback {

    fun onItemChanged(itemInfo: ApiItemInfo?)

    fun onClose()

}
