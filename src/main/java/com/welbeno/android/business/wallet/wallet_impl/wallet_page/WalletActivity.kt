/*
 * Hosts the wallet screen. When views are set up, it picks the status bar style by app brand, then
 * puts a WalletFragment into the fragment container with the intent's extras as its arguments.
 */
package com.welbeno.android.business.wallet.wallet_impl.wallet_page

import com.welbeno.android.business_wallet_wallet_impl.R
import com.welbeno.android.common.StatusBarUtils
import com.welbeno.android.common.app.BaseLifecycleActivity
import com.welbeno.android.common.config.AppBrand

class WalletActivity : BaseLifecycleActivity() {

    override fun initArguments() = Unit

    override fun initViews() {
        // Only these two brands get the dark status bar; every other brand has it cleared.
        if (AppBrand.isMyTopia() || AppBrand.isReadamo()) {
            StatusBarUtils.setDarkStatusBar(this)
        } else {
            StatusBarUtils.clearDarkStatusBar(this)
        }
        showWalletFragment()
    }

    override fun initListeners() = Unit

    override fun getLayoutId(): Int {
        return R.layout.activity_wallet
    }

    fun showWalletFragment() {
        val fragment = WalletFragment().apply {
            arguments = intent.extras
        }
        fragment.arguments = intent.extras
        supportFragmentManager.beginTransaction()
            .replace(R.id.fragment_container, fragment)
            .commit()
    }
}
