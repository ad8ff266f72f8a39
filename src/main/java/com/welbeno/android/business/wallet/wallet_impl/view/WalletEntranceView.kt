/*
 * A profile-tab wallet entry that shows the user's coin balance. Tapping the whole view opens the
 * wallet route, and tapping the purchase button opens the purchase flow with me_tab tracking. Both
 * taps are throttled and logged as click_mine_element. When the view is attached to a window, it
 * registers with RechargeManager as a PaymentListener and immediately queries products. The
 * balance text changes only through onPayResult, which posts the update to the view's queue.
 */
package com.welbeno.android.business.wallet.wallet_impl.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.bytedance.router.Router
import com.welbeno.android.business.wallet.wallet_api.ReaderPurchaseBaseView
import com.welbeno.android.business.wallet.wallet_api.ReaderPurchaseLauncher
import com.welbeno.android.business.wallet.wallet_impl.recharge.CoinFormatter
import com.welbeno.android.business_wallet_wallet_impl.R
import com.welbeno.android.common.extensions.throttleFirstClick
import com.welbeno.android.common.ui.irregular.RhombusTextView
import com.welbeno.android.common.ui.textview.TypefaceManager
import com.welbeno.android.common.ui.textview.TypefaceTextView
import com.welbeno.android.common.utils.ui.ActivityUtils
import com.welbeno.android.tech.pay_api.PaymentListener
import com.welbeno.android.tech.pay_api.RechargeManager
import com.alvabex.lib.track.TrackParams
import com.alvabex.lib.track.utils.TrackNodeHelper
import com.alvabex.lib.track.TrackNode
import my.maya.android.sdk.service_seek.ServiceLocator

class WalletEntranceView(context: Context, attrs: AttributeSet? = null) :
    ReaderPurchaseBaseView(context, attrs), PaymentListener {
    init {
        FrameLayout.inflate(context, R.layout.wallet_profile_entance, this)
        (findViewById<RhombusTextView>(R.id.walletPurchaseBtn) as? TextView)?.apply {
            typeface = TypefaceManager.getBoldTypeface()
        }
        // This click handler covers the entire entrance view, not just one child.
        throttleFirstClick {
            Router.buildRoute(context, "//wallet").open()
            trackElementClick("wallet")
        }
        findViewById<View>(R.id.walletPurchaseBtn)?.throttleFirstClick {
            // If no Activity can be found from the clicked view, the purchase flow does not open,
            // but the recharge click is still tracked below.
            ActivityUtils.getActivity(it)?.let { activity ->
                ServiceLocator.getService("Lcom/welbeno/android/business/wallet/wallet_api/WalletService;", ReaderPurchaseLauncher::class.java)
                    .showPurchaseWithTrack(activity,
                        hashMapOf("from_page" to "me_tab"),
                        null,
                        object : TrackNode {
                            override fun onTrack(params: TrackParams) {
                                params.put("recharge_entrance", "me_tab")
                            }
                        },
                        "mine")
            }
            trackElementClick("recharge")
        }
    }

    override fun onResume() {
        // Product data is re-queried from RechargeManager; the displayed balance itself changes
        // only in onPayResult.
        ServiceLocator.getService("Lcom/welbeno/android/tech/pay_api/AppPayService;", RechargeManager::class.java).queryProducts(false, null, null)
    }

    override fun onPayResult(coins: Int) {
        // post queues the update on the view's message queue, so the text is set on the UI thread
        // whichever thread calls onPayResult.
        post {
            // A negative count is shown as "-", so -1 displays "-" while 2500 displays "2,500".
            if (coins < 0) {
                findViewById<TypefaceTextView>(R.id.walletCoinsCount).setText("-")
            } else {
                findViewById<TypefaceTextView>(R.id.walletCoinsCount)
                    .setText(CoinFormatter.formatCount(coins))
            }
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        ServiceLocator.getService("Lcom/welbeno/android/tech/pay_api/AppPayService;", RechargeManager::class.java).addPaymentListener(this, true)
        // Calling onResume here means every attach triggers a product query without waiting for a
        // host resume.
        onResume()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        ServiceLocator.getService("Lcom/welbeno/android/tech/pay_api/AppPayService;", RechargeManager::class.java).addPaymentListener(this)
    }

    private fun trackElementClick(element: String) {
        TrackNodeHelper.trackEvent(
            ElementClickTrack(element),
            "click_mine_element"
        )
    }

    /**
     * The element value is "wallet" or "recharge", depending on which tap produced it.
     */
    class ElementClickTrack(private val element: String) : TrackNode {

        override fun onTrack(params: TrackParams) {
            params.put("element", element)
        }
    }
}
