/*
 * Base FrameLayout for the view returned by ReaderPurchaseLauncher.createPurchaseView; subclasses
 * must implement onResume.
 */
package com.welbeno.android.business.wallet.wallet_api

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

abstract class ReaderPurchaseBaseView(

    context: Context,

    attrs: AttributeSet?

) : FrameLayout(context, attrs) {



    abstract fun onResume()

}
