/*
 * Settings row for the comic reader's preload option. Each bind reads the reader service's loading
 * state into the switch and installs the shared PreloadSwitchListener, which writes toggles back
 * to the same service.
 */
package com.welbeno.android.business.profile.settings.item

import android.view.View
import android.widget.TextView
import com.welbeno.android.business.profile.settings.PreloadSetting
import com.welbeno.android.business.reader.m.ReaderCallback
import com.welbeno.android.business_profile_profile_impl.R
import com.welbeno.android.common.extensions.isTrue
import com.welbeno.android.common.ui.switchbtn.SwitchButton
import com.welbeno.android.common.ui.textview.setSansBoldText
import com.welbeno.android.common.ui.textview.setSansSemiBoldText
import my.maya.android.sdk.service_seek.ServiceLocator

class DownloadViewHolder(view: View) : SettingsItemViewHolder<PreloadSetting>(view) {

    private val downloadTitle = view.findViewById<TextView>(R.id.downloadTitle)
    private val downloadHint = view.findViewById<TextView>(R.id.downloadHint)
    private val downloadSwitch = view.findViewById<SwitchButton>(R.id.downloadSwitch)
    override fun bind(data: PreloadSetting) {
        super.bind(data)
        downloadTitle.setSansBoldText()
        downloadHint.setSansSemiBoldText()
        // If the reader service is not registered, the safe call yields null, which isTrue
        // converts into the Boolean used below.
        val imageLoading = ServiceLocator.getService(
            "Lcom/welbeno/android/business/reader/service/IComicReaderService;",
            ReaderCallback::class.java
        )?.isLoading().isTrue()
        // Status 1 shows the switch on and 0 shows it off.
        downloadSwitch.setStatus(if (imageLoading) 1 else 0)
        // The listener is a stateless singleton, so every bind of every row reuses the same
        // instance.
        downloadSwitch.setOnSwitchChangeListener(PreloadSwitchListener)
    }
}
