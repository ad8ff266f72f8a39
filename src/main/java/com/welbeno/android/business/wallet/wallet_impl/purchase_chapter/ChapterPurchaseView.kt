/*
 * Shows the mask over a locked chapter in the reader and runs its unlock flows: coin purchase,
 * wait-to-unlock, and automatic purchase while auto-unlock is on. bindChapterInfo stores the book,
 * chapter and page, refreshes the texts and the auto-purchase checkbox, then calls the subclass
 * hooks. Subclasses supply the two buttons and call the bind*Button methods. Both button flows
 * first go through purchase, which lets the reader bridge settle the chapter and runs the given
 * block only as a fallback. Layout changes post a visibility check that sends the show event once
 * per visible spell and may open the purchase dialog; the host activity's ON_DESTROY calls
 * release, which cancels both timers and drops the bridge.
 */
package com.welbeno.android.business.wallet.wallet_impl.purchase_chapter

import android.content.Context
import android.graphics.PorterDuff
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.os.CountDownTimer
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.bytedance.common.utility.DisplayUtils
import com.bytedance.common.utility.NetworkUtils
import com.welbeno.android.business.paymark.paymark_api.PayMarkHelper
import com.welbeno.android.business.paymark.paymark_api.unlock.FreeUnlockChapterConfig
import com.welbeno.android.business.paymark.paymark_api.unlock.FreeUnlockChapterListener
import com.welbeno.android.business.wallet.wallet_api.ChapterMaskView
import com.welbeno.android.business.wallet.wallet_api.ChapterPurchaseParams
import com.welbeno.android.business.wallet.wallet_api.ReaderPurchaseBridge
import com.welbeno.android.business.wallet.wallet_api.ReaderPurchaseCallback
import com.welbeno.android.business.wallet.wallet_api.ReaderPurchaseLauncher
import com.welbeno.android.business_wallet_wallet_impl.R
import com.welbeno.android.common.config.AppBrand
import com.welbeno.android.common.extensions.isVisible
import com.welbeno.android.common.extensions.safeDismiss
import com.welbeno.android.common.extensions.safeShow
import com.welbeno.android.common.extensions.throttleFirstClick
import com.welbeno.android.common.ui.dialog.LoadingDialogFactory
import com.welbeno.android.common.ui.textview.TypefaceTextView
import com.welbeno.android.common.ui.toast.ToastUtils
import com.welbeno.android.common.utils.ui.ActivityUtils
import com.welbeno.android.model.ApiBookInfo
import com.welbeno.android.model.ApiItemInfo
import com.welbeno.android.model.AutoUnlockNextStatus
import com.welbeno.android.model.BookPayStatus
import com.welbeno.android.model.BookPromotionType
import com.welbeno.android.model.ChapterPayStatus
import com.welbeno.android.model.ItemSubGenreType
import com.welbeno.android.model.MediaBookGenre
import com.welbeno.android.tech.pay_api.RechargeManager
import com.welbeno.android.tech.pay_api.PaymentListener
import com.dorteria.android.common.view.NetworkErrorMessages
import com.alvabex.lib.track.TrackNode
import com.alvabex.lib.track.TrackParams
import com.alvabex.lib.track.utils.TrackNodeHelper
import my.maya.android.sdk.service_seek.ServiceLocator

/**
 * Subclasses provide the layout and the unlock buttons, and this class finds children by id. Most
 * lookups use ?. and are skipped when an id is missing, but the auto-purchase checkbox is used
 * directly in click and tracking code, so layouts that use those paths need it.
 */
abstract class ChapterPurchaseView(context: Context, attrs: AttributeSet?) :
    ChapterMaskView(context, attrs) {

    /**
     * Set only by bindChapterInfo; purchase also refreshes it by rebinding with the item the
     * bridge returns.
     */
    protected var bookInfo: ApiBookInfo? = null

    protected var chapterInfo: ApiItemInfo? = null

    /**
     * -1 until the first bind; compared with each new index to decide whether the show event may
     * fire again.
     */
    protected var pageIndex: Int = -1

    protected var balanceEnough = false

    /**
     * Lets onShowUnlockEvent fire once per visible spell. A bind that changes the chapter or page
     * resets it, and so does onPause when it finds the view hidden.
     */
    protected var hasSendShowEvent = false

    protected var canFreeUnlock = true

    /**
     * Set from setMaskGradient's isFullScreen argument.
     */
    protected var nightMode = false

    /**
     * release cancels this timer and the discount timer and sets both to null.
     */
    protected var timer: CountDownTimer? = null

    protected var discountTimer: CountDownTimer? = null

    /**
     * Bridge to the reader, set through setCallback. While it is null, purchase runs its block at
     * once and shouldAutoPurchase returns null.
     */
    protected var readerCallback: ReaderPurchaseBridge? = null

    /**
     * Every pay result, whatever its resultCode, calls onCoinsChanged and so onRefresh, which lets
     * subclasses redraw balance-dependent state.
     */
    protected var coinsChangeListener: PaymentListener = object : PaymentListener {
        override fun onPayResult(resultCode: Int) {
            onCoinsChanged()
        }
    }

    /**
     * Any layout change reruns onPause, which posts the visibility check that may auto-purchase
     * and send the show event. applyAutoPurchase adds or removes this listener.
     */
    protected var autoPurchaseListener: View.OnLayoutChangeListener =
        View.OnLayoutChangeListener { _, _, _, _, _, _, _, _, _ -> onPause() }

    /**
     * Clamps alpha to 0..255 and replaces the top byte while keeping RGB.
     * 0x80123456.withAlpha(0xFF) gives 0xFF123456; withAlpha(300) acts as 255 and withAlpha(-5) as
     * 0.
     */
    protected fun Int.withAlpha(alpha: Int): Int {
        var targetAlpha = alpha
        if (targetAlpha > 255) {
            targetAlpha = 255
        } else if (targetAlpha < 0) {
            targetAlpha = 0
        }
        return (this and 0xFFFFFF) or (targetAlpha shl 24)
    }

    /**
     * Runs during construction, so the pay listener and lifecycle observer exist before any bind.
     * The resource background is later replaced by setMaskGradient.
     */
    init {
        orientation = LinearLayout.VERTICAL
        gravity = Gravity.CENTER_HORIZONTAL
        setBackgroundResource(R.drawable.reader_lock_mask_back)
        registerPayListener()
        registerLifecycleObserver()
    }

    /**
     * Adds the observer only when the view's context resolves to a FragmentActivity; otherwise
     * nothing here calls release.
     */
    private fun registerLifecycleObserver() {
        val activity = ActivityUtils.getActivity(this)
        (activity as? FragmentActivity)?.lifecycle?.addObserver(object : LifecycleObserver {
            @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
            fun onDestroyed() {
                release()
            }
        })
    }

    /**
     * Looks up the pay service through ServiceLocator by its descriptor string and adds
     * coinsChangeListener, passing false as given.
     */
    protected fun registerPayListener() {
        ServiceLocator.getService(
            "Lcom/welbeno/android/tech/pay_api/AppPayService;",
            RechargeManager::class.java
        ).addPaymentListener(coinsChangeListener, false)
    }

    protected fun unregisterPayListener() {
        ServiceLocator.getService(
            "Lcom/welbeno/android/tech/pay_api/AppPayService;",
            RechargeManager::class.java
        ).addPaymentListener(coinsChangeListener)
    }

    /**
     * Overrides need super.release() so the timers stop and the bridge reference is dropped.
     */
    open fun release() {
        unregisterPayListener()
        timer?.cancel()
        timer = null
        discountTimer?.cancel()
        discountTimer = null
        readerCallback = null
    }

    override fun setCallback(callback: ReaderPurchaseBridge?) {
        readerCallback = callback
    }

    protected open fun onShown() {
    }

    protected open fun onRefresh() {
    }

    /**
     * bindChapterInfo calls onChapterBound, onRefresh and onStateBound in that order, right after
     * updateUnlockTip.
     */
    protected open fun onChapterBound() {
    }

    protected open fun onStateBound() {
    }

    /**
     * Called from a request's onCount callback before the unlock_result event is sent.
     */
    protected open fun onPurchaseSuccess() {

    }

    /**
     * A null button means bindCoinUnlockButton attaches nothing. Whether the free button is
     * visible also sets unlock_type in the show and click events.
     */
    protected abstract fun getCoinUnlockBtn(): View?

    protected abstract fun getFreeUnlockBtn(): View?

    open fun setMaskGradient(
        nowColor: Int,
        cancelColor: Int,
        bookColor: Int,
        maskAlpha: Int,
        isFullScreen: Boolean
    ) {
        // Only bookColor shapes the gradient. Three evenly spaced stops run from fully transparent
        // at the top to opaque at the middle and bottom, so the mask fades in over the upper half.
        // For example, 0xFF202020 gives 0x00202020, 0xFF202020 and 0xFF202020.
        nightMode = isFullScreen
        val mask = GradientDrawable(
            GradientDrawable.Orientation.TOP_BOTTOM, intArrayOf(
                bookColor.withAlpha(0),
                bookColor.withAlpha(0xFF),
                bookColor.withAlpha(0xFF)
            )
        )
        background = mask
    }

    /**
     * Resets the mask to the default resource colors; isFullScreen false also clears nightMode.
     */
    override fun onResume() {
        setMaskGradient(
            nowColor = resources.getColor(R.color.color_reader_mask_no1),
            cancelColor = resources.getColor(R.color.color_reader_mask_no2),
            bookColor = resources.getColor(R.color.color_reader_mask_no3),
            maskAlpha = resources.getColor(R.color.color_reader_mask_no4),
            isFullScreen = false,
        )
    }

    /**
     * A null drawable is ignored. SRC_ATOP keeps the drawable's own alpha and paints the color
     * over its opaque parts.
     */
    protected fun tintDrawable(drawable: Drawable?, color: Int) {
        drawable?.setColorFilter(color, PorterDuff.Mode.SRC_ATOP)
    }

    /**
     * Only a GradientDrawable's fill changes; any other drawable type is left as it is.
     */
    protected fun setDrawableColor(drawable: Drawable?, color: Int) {
        if (drawable is GradientDrawable) {
            drawable.setColor(color)
        }
    }

    override fun bindChapterInfo(
        book: ApiBookInfo?,
        chapter: ApiItemInfo?,
        index: Int,
        toShow: Boolean
    ) {
        // 章节或页码变化后重新上报曝光
        if (chapterInfo?.itemId != chapter?.itemId || pageIndex != index) {
            // Lets the show event fire again for a new chapter or page. Rebinding the same chapter
            // at the same index keeps the flag.
            hasSendShowEvent = false
        }
        bookInfo = book
        chapterInfo = chapter
        pageIndex = index

        // The tip is updated before the hooks run. applyAutoPurchase comes last because
        // shouldAutoPurchase reads the newly stored chapter.
        updateUnlockTip()
        onChapterBound()
        onRefresh()
        onStateBound()

        applyAutoPurchase(toShow)
    }

    /**
     * Picks the format in priority order: volume item first, then novel genre, then episode
     * wording. The chapter's realChapterOrder fills the placeholder, or 0 when there is no
     * chapter. For example, a novel chapter with order 12 uses purchase_chap_unlock with 12.
     */
    protected open fun updateUnlockTip() {
        val chapter = chapterInfo
        val isVolume = chapter?.subGenre == ItemSubGenreType.VolumeItem
        val isNovel = bookInfo?.genre == MediaBookGenre.NOVEL
        val stringFormat = if (isVolume) {
            resources.getString(R.string.purchase_vol_unlock)
        } else if (isNovel) {
            resources.getString(R.string.purchase_chap_unlock)
        } else {
            resources.getString(R.string.purchase_ep_unlock)
        }
        val coinUnlockText = findViewById<TypefaceTextView>(R.id.readerUnlockTip)
        if (coinUnlockText != null) {
            coinUnlockText.text = String.format(stringFormat, chapter?.realChapterOrder ?: 0)
        }
    }

    protected open fun onCoinsChanged() {
        onRefresh()
    }

    /**
     * Only ChapterItem entries can be discounted. Volumes, missing promotions, and promotions that
     * PayMarkHelper does not count as discounted all give null, which the events report as
     * sale_type 0.
     */
    protected fun getDiscountType(): BookPromotionType? {
        val promotion = bookInfo?.bookPromotionInfo
        val isDiscounted = chapterInfo?.subGenre == ItemSubGenreType.ChapterItem &&
            promotion != null && PayMarkHelper.isDiscounted(promotion)

        return if (isDiscounted) promotion?.bookPromotionType else null
    }

    protected open fun applyAutoPurchase(toShow: Boolean) {
        // When toShow is false, the checkbox is reset from the book's stored auto-unlock flag for
        // this chapter kind, or from the brand check if nothing is stored. purchase rebinds with
        // toShow true, so a toggle the user has not yet saved is kept.
        if (!toShow) {
            (getAutoUnlock() ?: AppBrand.isReadamo()).let {
                setAutoPurchaseCheck(it)
            }
        }

        // Same priority as updateUnlockTip: volume wording wins over novel wording.
        val isVolume = chapterInfo?.subGenre == ItemSubGenreType.VolumeItem
        val isNovel = bookInfo?.genre == MediaBookGenre.NOVEL
        val text = when {
            isVolume -> {
                resources.getString(R.string.Auto_purchase_Volume_text)
            }
            isNovel -> {
                resources.getString(R.string.Auto_purchase_setting_test)
            }
            else -> {
                resources.getString(R.string.Auto_purchase_episode_text)
            }
        }
        findViewById<TypefaceTextView>(R.id.readerPurchaseAutoText)?.text = text

        // Toggles only the UI state. The book's stored flag changes only when a request's onSwitch
        // calls setAutoUnlock.
        findViewById<LinearLayout>(R.id.readerPurchaseAutoContainer)?.setOnClickListener {
            val checkBox = findViewById<ImageView>(R.id.readerPurchaseAutoCheckBox)
            setAutoPurchaseCheck(!checkBox.isSelected)
            trackClickAutoPay()
        }

        //清理掉原有的
        val shouldAuto = shouldAutoPurchase()
        // Only an explicit false removes the listener. True, and also null (chapter id or bridge
        // answer not yet known), add it, so the posted check can try again on a later layout.
        if (shouldAuto == false) {
            removeOnLayoutChangeListener(autoPurchaseListener)
        } else {
            addOnLayoutChangeListener(autoPurchaseListener)
        }
    }

    /**
     * The unchecked state dims the whole container to 48% opacity.
     */
    protected open fun setAutoPurchaseCheck(autoUnlock: Boolean) {
        if (autoUnlock) {
            findViewById<LinearLayout>(R.id.readerPurchaseAutoContainer)?.alpha = 1.0f
            findViewById<ImageView>(R.id.readerPurchaseAutoCheckBox)?.isSelected = true
        } else {
            findViewById<LinearLayout>(R.id.readerPurchaseAutoContainer)?.alpha = 0.48f
            findViewById<ImageView>(R.id.readerPurchaseAutoCheckBox)?.isSelected = false
        }
    }

    /**
     * Returns null when the chapter, book, book id or genre is missing, and callers then skip the
     * purchase. type names the clicked button for unlock_result; null, as used by auto purchase,
     * sends no unlock_result.
     */
    protected fun buildPurchaseRequest(type: String?): ChapterPurchaseParams? {
        val chapter = chapterInfo ?: return null
        val book = bookInfo ?: return null
        val bookId = book.id ?: return null
        val genre = book.genre ?: return null
        return ChapterPurchaseParams(
            position = genre.value,
            bookId = bookId,
            chapterId = chapter.itemId,
            chapterPrice = chapter.chapterPrice,
            genreType = chapter.subGenre,
            promotionInfo = book.bookPromotionInfo,
        ).apply {
            // A true value first reports the chapter through trackEvent. Any non-null value is
            // then stored as the book's auto-unlock flag, while null leaves the flag unchanged.
            // After that come trackEventWithValue and, for a typed request, an unlock_result
            // success.
            onSwitch = { checked ->
                if (checked == true) {
                    readerCallback?.trackEvent(chapterId)
                }
                setAutoUnlock(checked)
                readerCallback?.trackEventWithValue(bookId, chapter.itemId)

                if (type != null) {
                    trackUnlockResult(true, type)
                }
            }
            // Runs onPurchaseSuccess, then, for a typed request, sends unlock_result with result
            // fail.
            onCount = {
                onPurchaseSuccess()
                if (type != null) {
                    trackUnlockResult(false, type)
                }
            }
            // Chains the purchase flow's events to rootTrackNode so they carry the book and
            // chapter params.
            trackTool = rootTrackNode
            clickPosition = "reader"
        }
    }

    /**
     * Discounts only ChapterItem prices, and integer division truncates: a price of 15 at 70
     * percent gives 15*70/100 = 10. Other kinds keep the list price.
     */
    protected fun calculateChapterPrice(chapterInfo: ApiItemInfo): Int {
        return if (chapterInfo.subGenre == ItemSubGenreType.ChapterItem) {
            val discountPct = PayMarkHelper.getDiscountPercent(bookInfo?.bookPromotionInfo)
            chapterInfo.chapterPrice * discountPct / 100
        } else {
            chapterInfo.chapterPrice
        }
    }

    /**
     * Writes the volume flag for volume items and the chapter flag otherwise, matching what
     * getAutoUnlock reads. Does nothing when the value or bookInfo is null.
     */
    protected fun setAutoUnlock(autoUnlock: Boolean?) {
        if (autoUnlock == null) {
            return
        }
        val isVolume = chapterInfo?.subGenre == ItemSubGenreType.VolumeItem
        bookInfo?.let {
            val status =
                if (autoUnlock) AutoUnlockNextStatus.AutoUnlock else AutoUnlockNextStatus.NotAutoUnlock
            if (isVolume) {
                it.volumeAutoUnlockNextChapter = status
            } else {
                it.autoUnlockNextChapter = status
            }
        }
    }

    /**
     * Returns null when there is no book or the stored status is neither AutoUnlock nor
     * NotAutoUnlock, so applyAutoPurchase falls back to the brand check.
     */
    protected fun getAutoUnlock() = with(chapterInfo) {
        when (if (this?.subGenre == ItemSubGenreType.VolumeItem) {
            bookInfo?.volumeAutoUnlockNextChapter
        } else {
            bookInfo?.autoUnlockNextChapter
        }) {
            AutoUnlockNextStatus.AutoUnlock -> true
            AutoUnlockNextStatus.NotAutoUnlock -> false
            else -> null
        }
    }

    protected fun bindCoinUnlockButton() {
        getCoinUnlockBtn()?.throttleFirstClick {
            trackClickUnlock("coin")
            // The checkbox state is read at click time, before purchase runs, and copied into the
            // request as checked.
            val checkBox = findViewById<ImageView>(R.id.readerPurchaseAutoCheckBox)
            val autoPurchase = checkBox.isSelected

            // This block runs only if the bridge left the chapter locked. It then hands the
            // request to ChapterPurchaser; without an activity or a request nothing more happens.
            purchase {
                trackClickPurchase(rootTrackNode)
                val activity = ActivityUtils.getActivity(it)
                val request = buildPurchaseRequest("coin")
                request?.checked = autoPurchase
                if (activity != null && request != null) {
                    ChapterPurchaser.purchaseAfterBalanceCheck(activity, request)
                }
            }
        }
    }

    protected fun bindFreeUnlockButton() {
        getFreeUnlockBtn()?.throttleFirstClick {
            // Needs the book id, chapter id and genre; if any is missing, the click does nothing,
            // not even the click event.
            bookInfo?.id?.let { bookId ->
                chapterInfo?.itemId?.let { itemId ->
                    bookInfo?.genre?.let { genre ->
                        trackClickUnlock("wait")
                        purchase {
                            // A second loading dialog covers the free-unlock call, and each of the
                            // two callbacks dismisses it.
                            val dialog = ActivityUtils.getActivity(this@ChapterPurchaseView)?.let {
                                LoadingDialogFactory.createLoadingDialog(it)
                            }
                            dialog?.safeShow()

                            val listener = ServiceLocator.getService(
                                "Lcom/welbeno/android/business/paymark/paymark_api/free_unlock/FreeUnlockChapterService;",
                                FreeUnlockChapterListener::class.java
                            )
                            listener.onFreeUnlockChapter(
                                FreeUnlockChapterConfig(genre.value, bookId, itemId).apply {
                                    // On success, shows a toast and sends the same
                                    // trackEventWithValue that a bridge unlock sends, then an
                                    // unlock_result success with type wait.
                                    successCallback = {
                                        dialog?.safeDismiss()

                                        ToastUtils.showIconToast(
                                            context,
                                            R.string.unlock_success_text
                                        )
                                        readerCallback?.trackEventWithValue(bookId, itemId)
                                        trackUnlockResult(true, "wait")
                                    }
                                    // Tells a lost connection apart from any other failure so the
                                    // toast shows the matching message; both cases end with an
                                    // unlock_result fail.
                                    failureCallback = {
                                        dialog?.safeDismiss()

                                        if (!NetworkUtils.isNetworkAvailable(context)) {
                                            ToastUtils.showFailedToastText(
                                                context,
                                                NetworkErrorMessages.getJoinedDisconnectionMessage(
                                                    context
                                                )
                                            )
                                        } else {
                                            ToastUtils.showFailedToast(
                                                context,
                                                R.string.unlock_fail1_text
                                            )
                                        }
                                        trackUnlockResult(false, "wait")
                                    }
                                    trackNode = rootTrackNode
                                }
                            )
                        }
                    }
                }
            }
        }
    }

    /**
     * Lets the reader bridge settle the chapter first and runs block only as a fallback. The block
     * runs at once when the book, chapter or bridge is missing, and otherwise after onClose, when
     * no item comes back, or when the returned item is still locked. An unlocked item leads only
     * to trackEventWithValue.
     */
    protected fun purchase(block: (() -> Unit)?) {
        val bookId = bookInfo?.id
        val chapterId = chapterInfo?.itemId
        val callback = readerCallback
        if (bookId == null || chapterId == null || callback == null) {
            block?.invoke()
            return
        }
        val dialog = ActivityUtils.getActivity(this)?.let {
            LoadingDialogFactory.createLoadingDialog(it)
        }
        dialog?.safeShow()
        callback.purchaseChapter(bookId, chapterId, object : ReaderPurchaseCallback {
            override fun onItemChanged(item: ApiItemInfo?) {
                dialog?.safeDismiss()
                if (item != null) {
                    // Rebinds with toShow true, so the checkbox keeps the user's current choice
                    // while the texts and hooks refresh for the returned item.
                    bindChapterInfo(bookInfo, item, pageIndex, true)
                    if (PayMarkHelper.isChapterUnlocked(item) == true) {
                        callback.trackEventWithValue(bookId, chapterId)
                    } else {
                        block?.invoke()
                    }
                } else {
                    block?.invoke()
                }
            }

            override fun onClose() {
                dialog?.safeDismiss()
                block?.invoke()
            }
        })
    }

    /**
     * Has three outcomes. It returns false when the view is not VISIBLE, and null when the chapter
     * id or the bridge's answer is missing. Otherwise it returns true only if auto-unlock is
     * stored as on and the bridge reports the chapter still locked.
     */
    protected fun shouldAutoPurchase(): Boolean? {
        if (visibility != View.VISIBLE) {//可见的时候才需要触发
            return false
        }
        val chapterId = chapterInfo?.itemId ?: return null
        val shouldAuto = readerCallback?.isChapterUnlocked(chapterId) ?: return null
        return getAutoUnlock() == true && !shouldAuto
    }

    /**
     * Posted so the visible rect is measured after the pending layout pass; the same run both
     * tries auto purchase and decides the show event.
     */
    override fun onPause() {
        post {
            val rect = Rect()
            val localVisible = getGlobalVisibleRect(rect)

            tryAutoPurchase(localVisible, rect)

            // isShown also checks the ancestors. Leaving view clears the flag, so the next
            // appearance sends the event again.
            if (isShown && localVisible) {
                if (!hasSendShowEvent) {
                    hasSendShowEvent = true
                    onShowUnlockEvent()
                }
            } else {
                hasSendShowEvent = false
            }
        }
    }

    /**
     * Auto purchase needs shouldAutoPurchase to be true and a visible rect that straddles the
     * screen's horizontal middle. With a screen height of 2000 the middle is 1000: a rect from 800
     * to 1200 proceeds, while 1000..1400 or 400..1000 returns.
     */
    protected fun tryAutoPurchase(localVisible: Boolean, locRect: Rect) {
        if (shouldAutoPurchase() != true) {
            return
        }
        val chapterId = chapterInfo?.itemId ?: return

        // 解锁区域跨过屏幕中线时才自动购买
        if (!localVisible || locRect.top >= DisplayUtils.getScreenHeight(context) / 2 || locRect.bottom <= DisplayUtils.getScreenHeight(
                context
            ) / 2
        ) {
            return
        }
        // The chapter is reported before the dialog opens, so the event is sent even if there is
        // no activity or request and no dialog appears.
        readerCallback?.trackEvent(chapterId)
        ActivityUtils.getActivity(this)?.let {
            buildPurchaseRequest(null)?.let { purchaseRequest ->
                ServiceLocator.getService(
                    "Lcom/welbeno/android/business/wallet/wallet_api/WalletService;",
                    ReaderPurchaseLauncher::class.java
                ).showPurchaseDialog(it, isAutoUnlockOff(), purchaseRequest)
            }
        }
    }

    /**
     * Gives the opposite of the brand check and is passed as the dialog's first flag.
     */
    private fun isAutoUnlockOff(): Boolean {
        return !AppBrand.isReadamo()
    }

    protected open fun onShowUnlockEvent() {
        trackShowUnlockButton()
    }

    /**
     * unlock_type is coin_and_wait while the free button is visible, and coin otherwise. sale_type
     * is the promotion type value, or 0.
     */
    protected fun trackShowUnlockButton() {
        TrackNodeHelper.trackEvent(object : TrackNode {

            override fun getSourceNode(): TrackNode? {
                return rootTrackNode
            }

            override fun onTrack(params: TrackParams) {
                params.put("unlock_type", if (getFreeUnlockBtn().isVisible) "coin_and_wait" else "coin")
                val discountType = getDiscountType()
                params.put("sale_type", discountType?.value ?: 0)
            }
        }, "show_unlock_button")
    }

    /**
     * Root of the event chain: events whose node returns it as source get these params. The values
     * are read at track time, so they follow the latest bind.
     */
    protected var rootTrackNode: TrackNode = object : TrackNode {
        override fun onTrack(params: TrackParams) {
            params.put("book_id", bookInfo?.id)
            params.put("group_id", chapterInfo?.itemId)
            params.put("book_pay_type", bookInfo?.finalPayStatus.toPayStatusText())
            params.put("book_type", bookInfo?.bookType?.value)
            params.put("purchase_entrance", "reader")
        }
    }

    /**
     * null and any status not listed map to free.
     */
    protected fun BookPayStatus?.toPayStatusText() = when (this) {
        BookPayStatus.LimitFree -> "limited_time_free"
        BookPayStatus.NeedPay -> "payed"
        BookPayStatus.WaitFree -> "wait_free"
        else -> "free"
    }

    protected fun trackClickUnlock(type: String) {
        TrackNodeHelper.trackEvent(object : TrackNode {

            override fun getSourceNode(): TrackNode? {
                return rootTrackNode
            }

            override fun onTrack(params: TrackParams) {
                params.put("unlock_type", if (getFreeUnlockBtn().isVisible) "coin_and_wait" else "coin")
                params.put("clicked_content", type)
                val discountType = getDiscountType()
                params.put("sale_type", discountType?.value ?: 0)
            }
        }, "click_unlock_button")
    }

    /**
     * Runs after the click handler toggles the checkbox, so it reports the new state.
     */
    protected fun trackClickAutoPay() {
        TrackNodeHelper.trackEvent(object : TrackNode {

            override fun getSourceNode(): TrackNode? {
                return rootTrackNode
            }

            override fun onTrack(params: TrackParams) {
                val checkBox = findViewById<ImageView>(R.id.readerPurchaseAutoCheckBox)
                params.put("clicked_content", if (checkBox.isSelected) 1 else 0)
            }
        }, "click_auto_pay")
    }

    /**
     * The caller supplies the source node. The params always describe a single-chapter purchase,
     * with the checkbox as is_auto_buy.
     */
    protected fun trackClickPurchase(from: TrackNode?) {
        TrackNodeHelper.trackEvent(object : TrackNode {

            override fun getSourceNode(): TrackNode? {
                return from
            }

            override fun onTrack(params: TrackParams) {
                params.put("purchase_type", "single_group_purchase")
                params.put("group_cnt", 1)
                val checkBox = findViewById<ImageView>(R.id.readerPurchaseAutoCheckBox)
                params.put("is_auto_buy", if (checkBox.isSelected) 1 else 0)
            }
        }, "click_purchase")
    }

    /**
     * Has no source node, so this event does not get rootTrackNode's book params. Here unlock_type
     * comes from the chapter's WaitFree status rather than from the free button's visibility.
     */
    protected fun trackUnlockResult(success: Boolean, type: String) {
        TrackNodeHelper.trackEvent(object : TrackNode {

            override fun getSourceNode(): TrackNode? {
                return null
            }

            override fun onTrack(params: TrackParams) {
                params.put("result", if (success) "success" else "fail")
                params.put("unlock_type", if (chapterInfo?.chapterFinalPayStatus == ChapterPayStatus.WaitFree) "coin_and_wait" else "coin")
                params.put("clicked_content", type)
                params.put(
                    "group_pay_type",
                    when (chapterInfo?.chapterFinalPayStatus) {
                        ChapterPayStatus.NeedPay -> "pay"
                        ChapterPayStatus.LimitFree -> "limited_free"
                        ChapterPayStatus.WaitFree -> "wait_free"
                        else -> "free"
                    }
                )
            }
        }, "unlock_result")
    }
}
