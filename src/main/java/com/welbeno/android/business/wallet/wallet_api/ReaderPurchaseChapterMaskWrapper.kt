/*
 * Hosts a lazily created chapter mask and keeps it in sync with the latest bridge and chapter
 * data. Each setter stores its value and then calls refreshMask. refreshMask asks
 * ReaderPurchaseMaskService whether the mask should show, creates and adds the view the first time
 * it is needed, sets its visibility and rebinds it. Lifecycle calls reach the mask only once one
 * exists.
 */
package com.welbeno.android.business.wallet.wallet_api

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import com.welbeno.android.model.ApiBookInfo
import com.welbeno.android.model.ApiItemInfo
import my.maya.android.sdk.service_seek.ServiceLocator

class ReaderPurchaseChapterMaskWrapper @JvmOverloads constructor(

        context: Context,

        attrs: AttributeSet? = null

) : FrameLayout(context, attrs) {



    private var maskView: ChapterMaskView? = null

    private var callback: ReaderPurchaseBridge? = null

    private var bookInfo: ApiBookInfo? = null

    private var itemInfo: ApiItemInfo? = null

    /**
     * Stays -1 until bindChapterInfo is first called.
     */
    private var chapterIndex: Int = -1



    fun setCallback(callback: ReaderPurchaseBridge?) {

        this.callback = callback

        refreshMask()

    }



    fun bindChapterInfo(bookInfo: ApiBookInfo?, itemInfo: ApiItemInfo?, chapterIndex: Int) {

        this.bookInfo = bookInfo

        this.itemInfo = itemInfo

        this.chapterIndex = chapterIndex

        refreshMask()

    }



    fun onResume() {

        maskView?.onResume()

    }



    fun onPause() {

        maskView?.onPause()

    }



    /**
     * Creates at most one mask per wrapper; later calls return early, so the view is added as a
     * child only once.
     */
    private fun ensureMaskView() {

        if (maskView != null) {

            return

        }

        val service = ServiceLocator.getService("Lcom/welbeno/android/business/wallet/wallet_api/ReaderPurchaseMaskService;", ReaderPurchaseMaskService::class.java)

        val view = service.createMaskView(context)

        maskView = view

        addView(view)

    }



    /**
     * No view is created while the mask should be hidden, so the wrapper has no child until
     * shouldShowMask first returns true. An existing mask is rebound even while hidden, so after
     * each refresh it holds the current callback and chapter data.
     */
    private fun refreshMask() {

        if (shouldShowMask()) {

            ensureMaskView()

            maskView?.visibility = View.VISIBLE

        } else {

            maskView?.visibility = View.GONE

        }

        maskView?.apply {

            setCallback(callback)

            bindChapterInfo(bookInfo, itemInfo, chapterIndex)

        }

    }



    private fun shouldShowMask(): Boolean {

        // A missing item or item id hides the mask without consulting the service.
        val info = itemInfo ?: return false

        val itemId = info.itemId ?: return false

        // Balance is null when no bridge has been set; the service decides what that means.
        val balance = callback?.getCoinBalance(itemId)

        val service = ServiceLocator.getService("Lcom/welbeno/android/business/wallet/wallet_api/ReaderPurchaseMaskService;", ReaderPurchaseMaskService::class.java)

        return service.shouldShowMask(itemInfo, chapterIndex, balance)

    }

}
