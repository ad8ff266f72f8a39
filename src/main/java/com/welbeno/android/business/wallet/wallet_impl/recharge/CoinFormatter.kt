/*
 * Formats a coin count with the default locale's grouping separators, such as 1234567 as
 * 1,234,567.
 */
package com.welbeno.android.business.wallet.wallet_impl.recharge

object CoinFormatter {
    fun formatCount(count: Int): String = String.format("%,d", count)
}
