/*
 * Opens the account-deletion web page through the router's webview route when the row is tapped,
 * then records a delete_account_click event. The debounced base class passes each click on to
 * onSafeClick.
 */
package com.welbeno.android.business.profile.settings.item

import android.view.View
import com.bytedance.router.Router
import com.welbeno.android.common.ui.click.DebouncedClickListener
import com.alvabex.lib.track.utils.TrackNodeHelper

class DeleteAccountClickListener(private val hostView: View) : DebouncedClickListener() {
    override fun onSafeClick(v: View) {
        Router.buildRoute(hostView.context, "//webview")
            .withParam("url",
                "https://api.service.example/feoffline/reader/html/delete_account/index.html?hide_nav_bar=1&keep_loading=1")
            .open()

        TrackNodeHelper.trackEvent(DeleteAccountTrackEvent(), "delete_account_click")
    }
}
