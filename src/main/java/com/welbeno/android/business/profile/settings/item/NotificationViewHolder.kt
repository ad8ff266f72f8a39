/*
 * Settings row for push notifications. Bind reads the push preference into the switch, then
 * installs a click interceptor and a change listener on it. When the switch is off and the system
 * disallows notifications, the interceptor turns the push preference on and shows a dialog
 * offering the system notification settings; cancelling that dialog shows the switch off again.
 * Ordinary toggles go through the change listener, which tracks the direction and writes the new
 * value to the push service.
 */
package com.welbeno.android.business.profile.settings.item

import android.view.View
import android.widget.TextView
import com.welbeno.android.business.profile.settings.NotificationSetting
import com.welbeno.android.business.profile.settings.SettingsActivity
import com.welbeno.android.business_profile_profile_impl.R
import com.welbeno.android.common.ui.dialog.TwoButtonActionListener
import com.welbeno.android.common.ui.dialog.TwoButtonDialogBuilder
import com.welbeno.android.common.ui.switchbtn.SwitchButton
import com.welbeno.android.common.ui.textview.TypefaceManager
import com.welbeno.android.common.ui.textview.setSansBoldText
import com.welbeno.android.common.ui.textview.setSansSemiBoldText
import com.welbeno.android.common.utils.ui.ActivityUtils
import com.welbeno.android.tech.push.callback.PushSettingsBridge
import com.alvabex.lib.track.utils.TrackNodeHelper
import my.maya.android.sdk.service_seek.ServiceLocator

class NotificationViewHolder(view: View) : SettingsItemViewHolder<NotificationSetting>(view) {

    private val notificationTitle = view.findViewById<TextView>(R.id.notificationTitle)
    private val notificationHint = view.findViewById<TextView>(R.id.notificationHint)
    private val notificationSwitch = view.findViewById<SwitchButton>(R.id.notificationSwitch)
    /**
     * Lazy lookup through PushServiceProvider, so the push service is resolved on first use in
     * bind and then reused by this holder.
     */
    private val pushServiceProvider = lazy(PushServiceProvider)
    private val pushService: PushSettingsBridge
        get() = pushServiceProvider.value

    /**
     * Holds the value read at bind; onCancel resets it to false.
     */
    private var notificationEnabled = false

    override fun bind(data: NotificationSetting) {
        super.bind(data)
        notificationTitle.setSansBoldText()
        notificationHint.setSansSemiBoldText()

        pushService.apply {
            // The switch shows 1 for on and 0 for off, taken from isPushEnabled on each bind, so a
            // recycled row reflects the current value.
            notificationEnabled = isPushEnabled(itemView.context)
            if (notificationEnabled) {
                notificationSwitch.setStatus(1)
            } else {
                notificationSwitch.setStatus(0)
            }
        }
        notificationSwitch.setClickInterceptor(object : SwitchButton.ClickInterceptor {
            override fun shouldIntercept(): Boolean {
                // Returns true in every case except the one handled below, where it returns false
                // after starting the dialog.
                var shouldIntercept = true
                // Turning on while the system blocks notifications: ask the user to open the system settings
                if (notificationSwitch.getCurrentStatus() == 0
                    && !pushService.isNotificationAllowed(itemView.context)
                ) {
                    TrackNodeHelper.trackEvent(NotificationTrackEvent("close_to_open"), "click_setting_element", null)
                    // The preference is set to enabled before the user answers the dialog;
                    // onCancel only resets the switch display and the local flag.
                    ServiceLocator.getService(
                        "Lcom/welbeno/android/tech/push/api/IDorteriaPushService;",
                        PushSettingsBridge::class.java
                    ).setPushEnabled(itemView.context, true)
                    buildPushJumpDialog()
                    shouldIntercept = false
                }
                return shouldIntercept
            }
        })
        notificationSwitch.setOnSwitchChangeListener(object : SwitchButton.SwitchListener {
            override fun onStatusChanged(isOn: Boolean) {
                // When isOn is true the status is close_to_open, otherwise open_to_close, and isOn
                // itself is written as the push preference.
                val state = if (isOn) "close_to_open" else "open_to_close"
                TrackNodeHelper.trackEvent(NotificationSwitchTrackEvent(state), "click_setting_element", null)
                ServiceLocator.getService(
                    "Lcom/welbeno/android/tech/push/api/IDorteriaPushService;",
                    PushSettingsBridge::class.java
                ).setPushEnabled(itemView.context, isOn)
            }
        })
    }

    private fun buildPushJumpDialog() {
        // Precondition: the row must be attached to an activity, because the non-null assertion
        // throws otherwise.
        val activity = ActivityUtils.getActivity(itemView)!!
        TwoButtonDialogBuilder(activity)
            .setLayoutResId(R.layout.profile_push_confirm_dialog)
            .setTitle(activity.getString(R.string.push_jump_title))
            .setTitleTypeface(TypefaceManager.getBoldTypeface())
            .setContent(activity.getString(R.string.push_jump_text))
            .setContentTypeface(TypefaceManager.getSemiBoldTypeface())
            .setConfirmText(activity.getString(R.string.push_jump_agree_button))
            .setConfirmTypeface(TypefaceManager.getBoldTypeface())
            .setCancelText(activity.getString(R.string.push_jump_cancel_button))
            .setCancelTypeface(TypefaceManager.getSemiBoldTypeface())
            .setListener(object : TwoButtonActionListener {
                // The activity is looked up again at confirm time, and the settings screen is
                // opened with SettingsActivity.NOTIFICATION_REQUEST_CODE as its request code.
                override fun onConfirm() {
                    ActivityUtils.getActivity(itemView)?.let {
                        pushService.openNotificationSettings(
                            it,
                            SettingsActivity.NOTIFICATION_REQUEST_CODE
                        )
                    }
                }

                override fun onCancel() {
                    // Cancelling shows the switch off at once.
                    notificationEnabled = false
                    notificationSwitch.showClosedInstantly()
                }
            })
            .build().show()
    }
}
