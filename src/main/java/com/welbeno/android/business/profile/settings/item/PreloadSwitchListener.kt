/*
 * Shared switch listener for the preload row. It tracks the toggle direction as a
 * PreloadTrackEvent, then sets the reader service's page count to 1 when on and 0 when off.
 * Nothing is written if the reader service is not registered.
 */
package com.welbeno.android.business.profile.settings.item

import com.welbeno.android.business.reader.m.ReaderCallback
import com.welbeno.android.common.ui.switchbtn.SwitchButton
import com.alvabex.lib.track.utils.TrackNodeHelper
import my.maya.android.sdk.service_seek.ServiceLocator

object PreloadSwitchListener : SwitchButton.SwitchListener {
    override fun onStatusChanged(isOn: Boolean) {
        val state = if (isOn) "close_to_open" else "open_to_close"
        TrackNodeHelper.trackEvent(PreloadTrackEvent(state), "click_setting_element", null)

        ServiceLocator.getService(
            "Lcom/welbeno/android/business/reader/service/IComicReaderService;",
            ReaderCallback::class.java
        )?.setPageCount(if (isOn) 1 else 0)
    }
}
