package com.welbeno.android.business.profile.settings.item

// PENDING(issue 11): import com.welbeno.android.business.reader.m.ReaderCallback
import com.welbeno.android.common.ui.switchbtn.SwitchButton
import com.alvabex.lib.track.utils.TrackNodeHelper
import my.maya.android.sdk.service_seek.ServiceLocator

/**
 * Singleton listener shared by all preload rows; it holds no state.
 */
object PreloadSwitchListener : SwitchButton.SwitchListener {
    override fun onStatusChanged(isOn: Boolean) {
        val state = if (isOn) "close_to_open" else "open_to_close"
        TrackNodeHelper.trackEvent(PreloadTrackEvent(state), "click_setting_element", null)

        // PENDING(issue 11): ServiceLocator.getService(
        // PENDING(issue 11):     "Lcom/welbeno/android/business/reader/service/IComicReaderService;",
        // PENDING(issue 11):     ReaderCallback::class.java
        // PENDING(issue 11): )?.setPageCount(if (isOn) 1 else 0)
    }
}
