/*
 * Renders the locked-chapter overlay in a reader: a coin purchase option with price and balance,
 * an optional wait-based free unlock with a countdown, and an optional promotion banner with its
 * own countdown. Superclass hooks drive it. onChapterBound decides the free-unlock state,
 * onStateBound lays out the promotion, onRefresh fills in prices and the queried balance, and
 * setMaskGradient recolors the children for the current theme. Fields such as canFreeUnlock and
 * nightMode are written by some hooks and read by onShown, which swaps the free-unlock tip image.
 * Each countdown, on finishing, waits one second and reruns the hook that started it, so the
 * overlay updates itself when a wait or promotion ends.
 */
package com.welbeno.android.business.wallet.wallet_impl.purchase_chapter

import android.content.Context
import android.os.CountDownTimer
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import com.welbeno.android.business.paymark.paymark_api.PayMarkHelper
import com.welbeno.android.business.wallet.wallet_impl.recharge.CoinFormatter
import com.welbeno.android.business_wallet_wallet_impl.R
import com.welbeno.android.common.extensions.setGone
import com.welbeno.android.common.extensions.setVisible
import com.welbeno.android.common.ui.textview.TypefaceTextView
import com.welbeno.android.model.BookPromotionType
import com.welbeno.android.model.ChapterPayStatus
import com.welbeno.android.tech.pay_api.RechargeManager
import my.maya.android.sdk.service_seek.ServiceLocator

class LockMaskView : ChapterPurchaseView {

    /**
     * Both button getters look up children of the inflated layout, so they return null until the
     * constructor's inflate call has run.
     */
    override fun getCoinUnlockBtn(): View? = findViewById(R.id.readerCoinUnlockBtn)

    override fun getFreeUnlockBtn(): View? = findViewById(R.id.readerFreeUnlockBtn)

    constructor(context: Context) : this(context, null)

    /**
     * The layout must be inflated before the bind calls, because they depend on child views found
     * by id; the one-argument constructor delegates here with null attributes.
     */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        inflate(context, R.layout.reader_lock_mask_layout, this)

        bindCoinUnlockButton()
        bindFreeUnlockButton()
    }

    /**
     * In pure mode the free button gets color at alpha 20 (20.4f.toInt() truncates), the coin
     * button gets alpha 61, and the coin texts use color. Otherwise the free button uses color3,
     * the coin button uses opaque color, and the coin texts use color2.
     */
    override fun setMaskGradient(color: Int, color1: Int, color2: Int, color3: Int, isPure: Boolean) {
        super.setMaskGradient(color, color1, color2, color3, isPure)

        tintDrawable(findViewById<ImageView>(R.id.readerLockIcon).drawable, color)

        findViewById<TypefaceTextView>(R.id.readerUnlockTip).setTextColor(color)

        setDrawableColor(
            findViewById<LinearLayout>(R.id.readerFreeUnlockBtn).background, if (isPure) color.withAlpha(20.4f.toInt()) else color3
        )
        findViewById<TypefaceTextView>(R.id.readerFreeUnlockText).setTextColor(color)
        tintDrawable(findViewById<ImageView>(R.id.readerFreeUnlockIcon).drawable, color)
        findViewById<TypefaceTextView>(R.id.readerFreeUnlockTimeView).setTextColor(color)
        findViewById<TypefaceTextView>(R.id.readerFreeUnlockBtnText).setTextColor(color)

        // Each recolor also refreshes the free-unlock tip image, which is chosen from
        // canFreeUnlock and nightMode.
        onShown()

        setDrawableColor(
            findViewById<LinearLayout>(R.id.readerCoinUnlockBtn).background,
            if (isPure) color.withAlpha(61.2f.toInt()) else color.withAlpha(255)
        )

        val infoColor = if (isPure) color else color2
        findViewById<TypefaceTextView>(R.id.readerCoinUnlockPrice).setTextColor(infoColor)
        findViewById<TypefaceTextView>(R.id.readerCoinUnlockOriginPrice).setTextColor(infoColor)
        findViewById<View>(R.id.readerCoinUnlockOriginPriceLine).setBackgroundColor(infoColor)
        findViewById<TypefaceTextView>(R.id.readerCoinUnlockBalanceTip).setTextColor(infoColor)
        findViewById<TypefaceTextView>(R.id.readerCoinUnlockBalance).setTextColor(infoColor)
        findViewById<TypefaceTextView>(R.id.readerCoinUnlockText).setTextColor(infoColor)

        // The discount banner is dimmed to 70% opacity in pure mode and shown at full opacity
        // otherwise.
        findViewById<LinearLayout>(R.id.readerDiscountLayout).alpha = if (isPure) 0.7f else 1f

        tintDrawable(findViewById<ImageView>(R.id.readerPurchaseAutoCheckBox).drawable, color)
        findViewById<TypefaceTextView>(R.id.readerPurchaseAutoText).setTextColor(color)
    }

    override fun onShown() {
        super.onShown()

        // canFreeUnlock is set by onChapterBound. A ready state shows the plain tip and a pending
        // wait shows the wait tip, and each has a night variant.
        if (canFreeUnlock) {
            findViewById<ImageView>(R.id.readerFreeUnlockTip).setImageDrawable(resources.getDrawable(if (nightMode) R.drawable.reader_mask_free_unlock_tip_night else R.drawable.reader_mask_free_unlock_tip))
        } else {
            findViewById<ImageView>(R.id.readerFreeUnlockTip).setImageDrawable(resources.getDrawable(if (nightMode) R.drawable.reader_mask_free_unlock_wait_tip_night else R.drawable.reader_mask_free_unlock_wait_tip))
        }
    }

    override fun onRefresh() {
        super.onRefresh()

        // Price
        val info = chapterInfo
        // The price labels update only when chapter info exists; otherwise they keep their
        // previous text.
        if (info != null) {
            val price = calculateChapterPrice(info)
            findViewById<TypefaceTextView>(R.id.readerCoinUnlockPrice).text = CoinFormatter.formatCount(price)
            findViewById<TypefaceTextView>(R.id.readerCoinUnlockOriginPrice).text = CoinFormatter.formatCount(info.chapterPrice)
        }

        // The flag is cleared before the balance query, so it reads false until the callback
        // answers. The callback compares the balance with the same computed price: a balance of 30
        // against a price of 25 sets it true and shows the unlock label, while a null balance
        // shows 0 and the top-up label.
        this.balanceEnough = false
        ServiceLocator.getService("Lcom/welbeno/android/tech/pay_api/AppPayService;", RechargeManager::class.java).queryProducts(true, { balance ->
            this.balanceEnough = info != null && balance != null && balance >= calculateChapterPrice(info)

            findViewById<TypefaceTextView>(R.id.readerCoinUnlockBalance).text = CoinFormatter.formatCount(balance ?: 0)
            if (this.balanceEnough) {
                findViewById<TypefaceTextView>(R.id.readerCoinUnlockText).text = resources.getString(R.string.purchase_btn_unlock)
            } else {
                findViewById<TypefaceTextView>(R.id.readerCoinUnlockText).text = resources.getString(R.string.purchase_btn_topup)
            }
        }, null)
    }

    override fun onChapterBound() {
        super.onChapterBound()

        val info = chapterInfo
        // Only chapters whose final pay status is WaitFree show the free button. Any other status,
        // or missing info, hides the button and clears canFreeUnlock.
        if (info != null && info.chapterFinalPayStatus == ChapterPayStatus.WaitFree) {
            findViewById<LinearLayout>(R.id.readerFreeUnlockBtn).setVisible()
            val nextWait = PayMarkHelper.getNextWaitUnlockTime(bookInfo, info)
            // This is the remaining wait in milliseconds. A null next-unlock time counts as 0, so
            // the chapter is treated as unlockable now.
            val waitTD = if (nextWait != null) nextWait - System.currentTimeMillis() else 0L
            if (waitTD <= 0) { // 等待和倒计时都结束了
                this.canFreeUnlock = true
                findViewById<ImageView>(R.id.readerFreeUnlockIcon).setGone()
                findViewById<TypefaceTextView>(R.id.readerFreeUnlockTimeView).setGone()
                findViewById<TypefaceTextView>(R.id.readerFreeUnlockBtnText).setVisible()
                findViewById<TypefaceTextView>(R.id.readerFreeUnlockText).text = resources.getString(R.string.purchase_wait_dir)
                findViewById<LinearLayout>(R.id.readerFreeUnlockBtn).isEnabled = true
            } else {
                this.canFreeUnlock = false
                findViewById<ImageView>(R.id.readerFreeUnlockIcon).setVisible()
                findViewById<TypefaceTextView>(R.id.readerFreeUnlockTimeView).setVisible()
                findViewById<TypefaceTextView>(R.id.readerFreeUnlockBtnText).setGone()
                findViewById<TypefaceTextView>(R.id.readerFreeUnlockText).text = resources.getString(R.string.purchase_wait_ndir)
                // The countdown runs while the button stays disabled, and its finish re-enters
                // this method to switch to the ready state.
                startFreeUnlockTimer(waitTD)
                findViewById<LinearLayout>(R.id.readerFreeUnlockBtn).isEnabled = false
            }
        } else {
            canFreeUnlock = false
            findViewById<LinearLayout>(R.id.readerFreeUnlockBtn).setGone()
        }

        // onShown runs last so the tip image reflects the canFreeUnlock value just set.
        onShown()
    }

    private fun startFreeUnlockTimer(waitTime: Long) {
        // Any earlier countdown is cancelled first, so rebinding never leaves two timers writing
        // the same label.
        timer?.cancel()
        timer = object : CountDownTimer(waitTime, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                // Hours do not wrap at 24: 3,723,000 ms shows 01:02:03 and 90,000,000 ms shows
                // 25:00:00.
                val hours = millisUntilFinished / (60 * 60 * 1000)
                val minutes = millisUntilFinished / (60 * 1000) % 60
                val seconds = millisUntilFinished / (1000) % 60
                findViewById<TypefaceTextView>(R.id.readerFreeUnlockTimeView).text = String.format("%02d:%02d:%02d", hours, minutes, seconds)
            }

            override fun onFinish() {
                // After one second the chapter is rebound, which recomputes the wait; if the
                // unlock time has passed, the button becomes enabled.
                postDelayed({ onChapterBound() }, 1000)
            }
        }.apply {
            start()
        }
    }

    override fun onStateBound() {
        super.onStateBound()

        // The banner appears only when promotion info exists and getDiscountType returns a type.
        // New-user and regular-user types share one label icon, and every other type uses the
        // flash icon.
        val promotionInfo = bookInfo?.bookPromotionInfo
        val promotionType = getDiscountType()
        if (promotionInfo != null && promotionType != null) {
            findViewById<LinearLayout>(R.id.readerDiscountLayout).setVisible()
            findViewById<RelativeLayout>(R.id.readerCoinUnlockOriginPriceLayout).setVisible()
            findViewById<LinearLayout>(R.id.readerCoinUnlockBtn).setBackgroundDrawable(resources.getDrawable(R.drawable.reader_mask_coin_unlock_with_discount_back))
            when (promotionType) {
                BookPromotionType.ForNewUser -> {
                    findViewById<TypefaceTextView>(R.id.readerDiscountType).text = resources.getString(R.string.tp_mark_new)
                    findViewById<ImageView>(R.id.readerDiscountLabel).setImageDrawable(resources.getDrawable(R.drawable.wallet_discount_label_icon))
                }
                BookPromotionType.ForRegularUser -> {
                    findViewById<TypefaceTextView>(R.id.readerDiscountType).text = resources.getString(R.string.tp_mark_old)
                    findViewById<ImageView>(R.id.readerDiscountLabel).setImageDrawable(resources.getDrawable(R.drawable.wallet_discount_label_icon))
                }
                else -> {
                    findViewById<TypefaceTextView>(R.id.readerDiscountType).text = resources.getString(R.string.tp_mark_false)
                    findViewById<ImageView>(R.id.readerDiscountLabel).setImageDrawable(resources.getDrawable(R.drawable.wallet_discount_label_flash_icon))
                }
            }

            // promotionEndTS is multiplied by 1000 so it can be compared with currentTimeMillis.
            // The percent passed on is 100 minus the helper's value, so 80 becomes 20.
            val discountEndTime = promotionInfo.promotionEndTS * 1000L
            startDiscountTimer(discountEndTime - System.currentTimeMillis(), 100 - PayMarkHelper.getDiscountPercent(promotionInfo))
        } else {
            findViewById<LinearLayout>(R.id.readerDiscountLayout).setGone()
            findViewById<RelativeLayout>(R.id.readerCoinUnlockOriginPriceLayout).setGone()
            findViewById<LinearLayout>(R.id.readerCoinUnlockBtn).setBackgroundDrawable(resources.getDrawable(R.drawable.reader_mask_coin_unlock_back))
        }
    }

    private fun startDiscountTimer(discountWaitTime: Long, discountPercent: Int) {
        // A promotion that has already expired starts no timer, and the banner keeps whatever text
        // it had before.
        if (discountWaitTime <= 0) { // 倒计时结束直接返回
            return
        }
        discountTimer?.cancel()
        discountTimer = object : CountDownTimer(discountWaitTime, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                // For one day or more, only whole days are shown, so 90,000,000 ms reads as 1 day.
                // Under a day, hours wrap at 24 and a clock string is shown.
                val days = millisUntilFinished / (24 * 60 * 60 * 1000)
                if (days > 0) {
                    findViewById<TypefaceTextView>(R.id.readerDiscountInfo).text =
                            String.format(resources.getString(R.string.content_off_day), discountPercent, days.toString())
                } else {
                    val hours = millisUntilFinished / (60 * 60 * 1000) % 24
                    val minutes = millisUntilFinished / (60 * 1000) % 60
                    val seconds = millisUntilFinished / (1000) % 60
                    findViewById<TypefaceTextView>(R.id.readerDiscountInfo).text =
                            String.format(resources.getString(R.string.content_off_time), discountPercent, String.format("%02d:%02d:%02d", hours, minutes, seconds))
                }
            }

            override fun onFinish() {
                // After one second the prices are recomputed and the promotion layout is rebound,
                // so the display follows whatever promotion state holds at that moment.
                postDelayed({
                    // 限时免费、折扣结束刷新价格
                    onRefresh()
                    onStateBound()
                }, 1000)
            }
        }.apply {
            start()
        }
    }

}
