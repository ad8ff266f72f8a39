/*
 * Bottom sheet dialog that shows a chapter's payable price and an auto-buy toggle, then starts a
 * purchase when the button is clicked. onCreate inflates the layout before any view lookup, so the
 * init helpers must stay after setContentView. On a purchase click, a copy of the params carries
 * the toggle state and a callback that also closes the dialog. That copy goes to ChapterPurchaser,
 * either to show a recharge panel or to buy directly. All three tracking events use
 * config.trackTool as their source node and read the toggle state at the moment they fire.
 */
package com.welbeno.android.business.wallet.wallet_impl.purchase_chapter

import android.app.Activity
import android.os.Bundle
import android.widget.ImageView
import com.welbeno.android.business.wallet.wallet_api.ChapterPurchaseParams
import com.welbeno.android.business.wallet.wallet_impl.recharge.CoinFormatter
import com.welbeno.android.business_wallet_wallet_impl.R
import com.welbeno.android.common.config.AppBrand
import com.welbeno.android.common.extensions.runSafely
import com.welbeno.android.common.extensions.safeDismiss
import com.welbeno.android.common.extensions.throttleFirstClick
import com.welbeno.android.common.ui.irregular.RhombusTextView
import com.welbeno.android.common.ui.textview.TypefaceManager
import com.welbeno.android.common.ui.textview.TypefaceTextView
import com.welbeno.android.common.utils.touch.TouchExpander
import com.welbeno.android.tech.pay_api.RechargeManager
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.alvabex.lib.track.TrackNode
import com.alvabex.lib.track.TrackParams
import com.alvabex.lib.track.utils.TrackNodeHelper
import my.maya.android.sdk.service_seek.ServiceLocator

class PurchaseChapterDialog(
    val activity: Activity,
    val config: ChapterPurchaseParams
) : BottomSheetDialog(activity, R.style.PurchaseDialogTheme2) {

    /**
     * Set on the first trackEnterPage call, so later calls to show report no enter event.
     */
    private var enterTracked = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_purchase_chapter)
        initCloseButton()
        bindContent()
        initPurchaseButton()
        initAutoCheckBox()
    }

    /**
     * trackEnterPage sits after super.show in the same block, so it is skipped if showing throws
     * first.
     */
    override fun show() {
        runSafely {
            super.show()
            trackEnterPage()
        }
    }

    override fun dismiss() {
        runSafely {
            super.dismiss()
        }
    }

    private fun initCloseButton() {
        // The close button's touch area is widened by 12f on top of its drawn size.
        TouchExpander.attach(findViewById(R.id.purchaseCloseBtn)!!)?.expand(12f)
        findViewById<ImageView>(R.id.purchaseCloseBtn)?.throttleFirstClick {
            dismiss()
        }
    }

    private fun bindContent() {
        // The price text is the discounted value from getRealChapterPrice at the current time, not
        // the raw chapterPrice.
        findViewById<TypefaceTextView>(R.id.purchaseChapterPrice)!!.text = CoinFormatter.formatCount(config.getRealChapterPrice())
        findViewById<TypefaceTextView>(R.id.purchaseChapterOrder)!!.text = config.enterFrom
        findViewById<TypefaceTextView>(R.id.purchaseChapterContentText)!!.text = config.enterMethod
    }

    private fun initPurchaseButton() {
        findViewById<RhombusTextView>(R.id.purchaseChapterBtn)!!.apply {
            setTypeface(TypefaceManager.getBoldTypeface())

        }.throttleFirstClick {
            trackClickPurchase()
            // The callback is set on a copy, so config keeps its own onSwitch; the wrapper still
            // calls that onSwitch before dismissing.
            val paramsWithSwitch = config.copy()
            paramsWithSwitch.onSwitch = { sourceSwitch ->
                config.onSwitch?.invoke(sourceSwitch)
                safeDismiss()
            }
            // Auto-buy is read from the toggle's selection at click time, not from config.checked.
            paramsWithSwitch.checked = findViewById<ImageView>(R.id.purchaseChapterAutoCheckBox)!!.isSelected
            val balance =
                ServiceLocator.getService("Lcom/welbeno/android/tech/pay_api/AppPayService;", RechargeManager::class.java).getConnectionState()
            // The range 0..<price holds only for 0 <= balance < price: with price 25, a balance of
            // 10 opens the recharge panel, and a balance of 25 buys directly. A negative balance
            // is outside the range and also takes the direct-purchase branch.
            if (balance in 0..<paramsWithSwitch.getRealChapterPrice()) {
                // 余额不足
                ChapterPurchaser.showPurchasePanel(activity, paramsWithSwitch)
                // Reported with false after the recharge panel is opened, since the chapter is not
                // unlocked in this branch.
                ChapterPurchaser.reportPurchaseUnlockStatus(paramsWithSwitch, false)
            } else {
                // Passes true as the second argument and uses the same switch-aware copy.
                ChapterPurchaser.purchaseWithLoading(activity, true, paramsWithSwitch)
            }
        }
    }

    private fun initAutoCheckBox() {
        // An explicit config.checked wins; when it is null, the toggle starts selected only for
        // the Readamo brand.
        findViewById<ImageView>(R.id.purchaseChapterAutoCheckBox)!!.isSelected = config.checked ?:if (AppBrand.isReadamo()) true else false
        findViewById<ImageView>(R.id.purchaseChapterAutoCheckBox)!!.setOnClickListener{
            findViewById<ImageView>(R.id.purchaseChapterAutoCheckBox)!!.isSelected = !findViewById<ImageView>(R.id.purchaseChapterAutoCheckBox)!!.isSelected
            // Tracked after flipping the toggle, so clicked_content reports the new state.
            trackClickAutoPay()
        }
    }

    private fun trackEnterPage() {
        if (enterTracked) return
        enterTracked = true
        TrackNodeHelper.trackEvent(object : TrackNode {
            override fun getSourceNode(): TrackNode? {
                return config.trackTool
            }

            override fun onTrack(params: TrackParams) {
                // The enter and click events share this purchase_type value, which ties them to
                // the same flow.
                params.put("purchase_type", "single_group_purchase")
            }
        }, "enter_purchase_page")
    }

    private fun trackClickPurchase() {
        TrackNodeHelper.trackEvent(object : TrackNode {
            override fun getSourceNode(): TrackNode? {
                return config.trackTool
            }

            override fun onTrack(params: TrackParams) {
                params.put("purchase_type", "single_group_purchase")
                params.put("group_cnt", 1)
                // is_auto_buy is 1 when the toggle is selected at click time, otherwise 0.
                params.put("is_auto_buy", if (findViewById<ImageView>(R.id.purchaseChapterAutoCheckBox)!!.isSelected) 1 else 0)
            }
        }, "click_purchase")
    }

    private fun trackClickAutoPay() {
        TrackNodeHelper.trackEvent(object : TrackNode {
            override fun getSourceNode(): TrackNode? {
                return config.trackTool
            }

            override fun onTrack(params: TrackParams) {
                params.put("clicked_content", if (findViewById<ImageView>(R.id.purchaseChapterAutoCheckBox)!!.isSelected) 1 else 0)
            }
        }, "click_auto_pay")
    }
}
