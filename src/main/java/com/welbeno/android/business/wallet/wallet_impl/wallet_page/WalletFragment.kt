/*
 * Shows the wallet: a coin balance header over a collapsing app bar, a two-tab pager of record
 * lists and a purchase button. initView sets things up in this order: back button, app bar offset
 * listener, title bar margins, purchase button, then pager and tabs. After that it registers
 * payCallback with the recharge manager and only then asks it to query products. App bar offsets
 * fade the header and go through the pager adapter to its pages, and payment results rewrite the
 * coin count text.
 */
package com.welbeno.android.business.wallet.wallet_impl.wallet_page

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewpager2.widget.ViewPager2
import com.welbeno.android.business.wallet.wallet_api.ReaderPurchaseLauncher
import com.welbeno.android.business.wallet.wallet_impl.appbarlayout.CommonCustomAppBarLayout
import com.welbeno.android.business.wallet.wallet_impl.recharge.CoinFormatter
import com.welbeno.android.business_wallet_wallet_impl.R
import com.welbeno.android.common.app.BaseFragment
import com.welbeno.android.common.extensions.setMargin
import com.welbeno.android.common.extensions.throttleFirstClick
import com.welbeno.android.common.ui.slidingtablayout.GenresSlidingTabLayout
import com.welbeno.android.common.ui.textview.TypefaceManager
import com.welbeno.android.common.ui.textview.TypefaceTextView
import com.welbeno.android.common.utils.ui.StatusBarUtil
import com.welbeno.android.common.utils.touch.TouchExpander
import com.welbeno.android.tech.pay_api.PaymentListener
import com.welbeno.android.tech.pay_api.RechargeManager
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.alvabex.lib.track.TrackNode
import com.alvabex.lib.track.TrackParams
import my.maya.android.sdk.service_seek.ServiceLocator
import kotlin.math.abs

class WalletFragment : BaseFragment() {

    override fun getLayoutId(): Int = R.layout.fragment_wallet

    /**
     * Built in shouldLoadData and null until then, so offsets that arrive earlier are not
     * forwarded.
     */
    private var pagerAdapter: WalletPagerAdapter? = null

    /**
     * A non-negative result is formatted as the coin count and a negative one shows a dash. The
     * update is posted to the count view and does nothing once the fragment has no view.
     */
    private val payCallback = object : PaymentListener {
        override fun onPayResult(payResult: Int) {
            view?.findViewById<TypefaceTextView>(R.id.walletCoinCount)?.post {
                if (payResult >= 0) {
                    view?.findViewById<TypefaceTextView>(R.id.walletCoinCount)?.text = CoinFormatter.formatCount(payResult)
                } else {
                    view?.findViewById<TypefaceTextView>(R.id.walletCoinCount)?.text = "-"
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Disconnects the recharge manager when the fragment itself is destroyed, which comes
        // after its view is gone.
        ServiceLocator.getService(
            "Lcom/welbeno/android/tech/pay_api/AppPayService;",
            RechargeManager::class.java
        ).disconnect()
    }

    override fun onDestroyView() {
        ServiceLocator.getService(
            "Lcom/welbeno/android/tech/pay_api/AppPayService;",
            RechargeManager::class.java
        ).addPaymentListener(payCallback)
        super.onDestroyView()
    }

    override fun initView(contentView: View) {
        // Enlarges the back button's touch area by 10, and a click finishes the host activity.
        TouchExpander.attach(requireView().findViewById<ImageView>(R.id.backBtn)).expand(10f)
        requireView().findViewById<ImageView>(R.id.backBtn).throttleFirstClick {
            activity?.finish()
        }
        requireView().findViewById<CommonCustomAppBarLayout>(R.id.appBarLayout).addOnOffsetChangedListener(object : AppBarLayout.OnOffsetChangedListener {

            // Offset from the previous call, used to skip repeats; it starts at -1, so a first
            // offset of exactly -1 is also dropped.
            private var lastOffset = -1

            // Fades the header out while the app bar collapses and passes the offset on to the pages.
            override fun onOffsetChanged(appBarLayout: AppBarLayout, verticalOffset: Int) {
                val totalScrollRange = appBarLayout.totalScrollRange
                // A zero range would make the ratio below infinite or NaN, so nothing changes
                // until the bar can scroll.
                if (totalScrollRange == 0) {
                    return
                }
                if (verticalOffset == lastOffset) {
                    return
                }
                lastOffset = verticalOffset
                // The offset is 0 when expanded and negative while collapsing: with a range of 300
                // and an offset of -150 the rate is 0.5, so the header alpha is 0.5, and at -300
                // it reaches 0.
                val alphaRate = abs(verticalOffset) * 1.0f / totalScrollRange
                requireView().findViewById<LinearLayout>(R.id.walletMainContainer).alpha = 1 - alphaRate
                pagerAdapter?.notifyScrollOffset(verticalOffset, totalScrollRange)
            }
        })

        setupTitleBar()
        setupPurchaseButton()
        shouldLoadData()
        // The listener is added before refreshPayState queries products, so it is already in place
        // when that query runs.
        ServiceLocator.getService(
            "Lcom/welbeno/android/tech/pay_api/AppPayService;",
            RechargeManager::class.java
        ).addPaymentListener(payCallback, true)
        refreshPayState()

        // Opens the purchase dialog right away when the caller asks for it.
        arguments?.let {
            // The value is compared through toString, so both the string "1" and the number 1 open
            // the dialog; a missing key does nothing.
            if (it["show_purchase_dialog"]?.toString() == "1") {
                showPurchaseDialog()
            }
        }
    }

    private fun shouldLoadData() {
        pagerAdapter = WalletPagerAdapter(this@WalletFragment)
        val pager = requireView().findViewById<ViewPager2>(R.id.purchaseListViewpager)
        pager.adapter = pagerAdapter

        // Titles are matched to pages by position, so their order must follow the adapter's
        // positions 0 and 1.
        requireView().findViewById<GenresSlidingTabLayout>(R.id.purchaseTabSlidingLayout)
            .setViewPager(
                requireView().findViewById<ViewPager2>(R.id.purchaseListViewpager),
                arrayListOf(
                    resources.getString(R.string.record_added_button),
                    resources.getString(R.string.record_used_button)
                )
            )

        // Runs after setViewPager so it covers the tabs made for the pager; a null tab view is
        // skipped.
        for (index in 0 until requireView().findViewById<GenresSlidingTabLayout>(R.id.purchaseTabSlidingLayout).tabCount) {
            requireView().findViewById<GenresSlidingTabLayout>(R.id.purchaseTabSlidingLayout).getTabView(index)?.typeface = TypefaceManager.getBoldTypeface()
        }
    }

    private fun setupTitleBar() {
        val statusBarHeight = StatusBarUtil.getStatusBarHeight(requireContext())
        // Top margins stack: the title bar sits under the status bar, and the tab strip and header
        // start under both.
        requireView().findViewById<LinearLayout>(R.id.walletTitleBar).setMargin(top = statusBarHeight)
        requireView().findViewById<FrameLayout>(R.id.purchaseListTab).setMargin(top = statusBarHeight + resources.getDimension(R.dimen.wallet_title_bar_height).toInt())
        requireView().findViewById<LinearLayout>(R.id.walletMainContainer).setMargin(top = statusBarHeight + resources.getDimension(R.dimen.wallet_title_bar_height).toInt())
        // Limits how far the toolbar collapses, so the status bar height plus the title bar and
        // tab container dimension stays on screen.
        requireView().findViewById<CollapsingToolbarLayout>(R.id.collapseToolbarLayout).minimumHeight = resources.getDimension(R.dimen.wallet_title_bar_and_tab_container_height).toInt() + statusBarHeight
    }

    /**
     * Makes the button bold only if it is a TextView; the click handler is attached either way.
     */
    private fun setupPurchaseButton() {
        (requireView().findViewById<View>(R.id.walletPurchaseBtn) as? TextView)?.typeface =
            TypefaceManager.getBoldTypeface()

        requireView().findViewById<View>(R.id.walletPurchaseBtn).throttleFirstClick {
            showPurchaseDialog()
        }
    }

    private fun showPurchaseDialog() {
        // Runs only while attached to an activity; it passes from_page set to wallet_record, a
        // RechargeRecordTrack node and "wallet".
        activity?.let {
            ServiceLocator.getService(
                "Lcom/welbeno/android/business/wallet/wallet_api/WalletService;",
                ReaderPurchaseLauncher::class.java
            ).showPurchaseWithTrack(
                it,
                hashMapOf(
                    "from_page" to "wallet_record"
                ),
                null,
                RechargeRecordTrack(),
                "wallet"
            )
        }
    }

    fun refreshPayState() {
        val rechargeManager = ServiceLocator.getService(
            "Lcom/welbeno/android/tech/pay_api/AppPayService;",
            RechargeManager::class.java
        )
        // The safe call skips the query if the lookup returns null.
        rechargeManager?.queryProducts(false, null, null)
    }

    /**
     * Adds recharge_entrance set to wallet_record to the tracked params of purchases started here.
     */
    class RechargeRecordTrack : TrackNode {

        override fun onTrack(params: TrackParams) {
            params.put("recharge_entrance", "wallet_record")
        }
    }
}
