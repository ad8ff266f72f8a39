package com.dorteria.android.common.view

import android.content.Context
import androidx.annotation.DrawableRes
import com.welbeno.android.common.ui_library.R

/**
 * The picture and text of the network-error state: the text says disconnected when offline and
 * timed out otherwise.
 */
object NetworkErrorTips {

    @DrawableRes
    @JvmStatic
    fun errorImage(context: Context): Int = R.drawable.common_image_neterror

    @JvmStatic
    fun errorText(context: Context): String = NetworkErrorMessages.getNetworkErrorText(context)
}
