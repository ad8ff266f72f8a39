/*
 * Builds network error strings from string resources. getNetworkErrorText picks a single message,
 * and the other two methods join the same two disconnection strings, with and without a newline
 * between them.
 */
package com.dorteria.android.common.view

import android.content.Context
import com.bytedance.common.utility.k
import com.welbeno.android.common.ui_library.R

object NetworkErrorMessages {

    @JvmStatic
    fun getNetworkErrorText(
        context: Context,
        timeout: Int? = null
    ): String {
        // When k.b(context) is false the disconnection text is used; otherwise timeout, read as a
        // string resource id, is used, falling back to the timeout text when it is null.
        return context.getString(
            if (!k.b(context)) R.string.network_disconnection_text
            else timeout ?: R.string.network_timeout_text
        )
    }

    @JvmStatic
    fun getDisconnectionMessage(
        context: Context
    ): String {
        val disconnectText = context.getString(R.string.network_disconnection_text)
        val tryToConnect = context.getString(R.string.network_disconnection_text2)
        return "$disconnectText\n$tryToConnect"
    }

    @JvmStatic
    fun getJoinedDisconnectionMessage(
        context: Context
    ): String {
        val disconnectText = context.getString(R.string.network_disconnection_text)
        val tryToConnect = context.getString(R.string.network_disconnection_text2)
        return "$disconnectText$tryToConnect"
    }
}
