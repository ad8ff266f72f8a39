/*
 * Base LinearLayout for a chapter mask. ReaderPurchaseChapterMaskWrapper obtains instances from
 * ReaderPurchaseMaskService.createMaskView, hands them the bridge and chapter data on each
 * refresh, and forwards onResume and onPause to them.
 */
package com.welbeno.android.business.wallet.wallet_api

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import com.welbeno.android.model.ApiBookInfo
import com.welbeno.android.model.ApiItemInfo

abstract class ChapterMaskView(

        context: Context,

        attrs: AttributeSet?

) : LinearLayout(context, attrs) {



    abstract fun setCallback(callback: ReaderPurchaseBridge?)



    /**
     * The wrapper calls this without forceRefresh, so the value it receives is false.
     */
    abstract fun bindChapterInfo(

            bookInfo: ApiBookInfo?,

            itemInfo: ApiItemInfo?,

            chapterIndex: Int,

            forceRefresh: Boolean = false

    )



    abstract fun onResume()



    abstract fun onPause()

}
