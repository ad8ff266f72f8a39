/*
 * Supplies the wallet pager's two pages and relays app bar offsets to them. Position 0 is a
 * RechargeListFragment and position 1 a PurchaseListFragment, both built once and kept in a map.
 * createFragment returns the cached page and builds and stores a new one only if its position has
 * none.
 */
package com.welbeno.android.business.wallet.wallet_impl.wallet_page

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.welbeno.android.business.wallet.wallet_impl.purchaselist.PurchaseListFragment
import com.welbeno.android.business.wallet.wallet_impl.rechargelist.RechargeListFragment

class WalletPagerAdapter(fragment: Fragment) : FragmentStateAdapter(fragment) {

    /**
     * The host fragment's child manager, where FragmentStateAdapter adds its pages, so
     * notifyScrollOffset can look them up.
     */
    private val pageManager = fragment.childFragmentManager

    private val fragments: HashMap<Int, Fragment>

    init {
        fragments = HashMap()
        fragments[0] = RechargeListFragment()
        fragments[1] = PurchaseListFragment()
    }

    override fun getItemCount(): Int {
        return fragments.size
    }

    override fun createFragment(position: Int): Fragment {
        val fragment = fragments[position]
        if (fragment != null) {
            return fragment
        }
        // Any position other than 0 gets a PurchaseListFragment.
        return when (position) {
            0 -> {
                val newFragment = RechargeListFragment()
                fragments[position] = newFragment
                newFragment
            }
            else -> {
                val newFragment = PurchaseListFragment()
                fragments[position] = newFragment
                newFragment
            }
        }
    }

    /**
     * Only pages that implement OffsetListener are notified; a page the pager holds for a
     * position takes the place of the cached one.
     */
    fun notifyScrollOffset(offset: Int, totalScrollRange: Int) {
        for (item in fragments) {
            // FragmentStateAdapter tags each page it adds as "f" plus its item id, which by
            // default equals the position.
            val page = pageManager.findFragmentByTag("f${getItemId(item.key)}") ?: item.value
            (page as? OffsetListener)?.onOffsetChanged(
                offset,
                totalScrollRange
            )
        }
    }
}
