/*
 * Renders the logout row of the settings list and runs its confirm-then-logout flow. The click
 * listener is attached once at construction, so rebinding never stacks listeners, and each click
 * builds and shows a new two-button dialog. Confirming logs out through the login service only
 * when a network is available and otherwise shows a disconnection toast. Cancelling does nothing.
 * Binding applies the shared divider and margin rules and then sets the label font.
 */
package com.welbeno.android.business.profile.settings.item

import android.view.View
import android.widget.TextView
import com.bytedance.common.utility.NetworkUtils
import com.welbeno.android.LoginService
import com.welbeno.android.business.profile.settings.LogoutSetting
import com.welbeno.android.business_profile_profile_impl.R
import com.welbeno.android.common.ui.click.DebouncedClickListener
import com.welbeno.android.common.ui.dialog.TwoButtonActionListener
import com.welbeno.android.common.ui.dialog.TwoButtonDialogBuilder
import com.welbeno.android.common.ui.textview.TypefaceManager
import com.welbeno.android.common.ui.textview.setSansBoldText
import com.welbeno.android.common.ui.toast.ToastUtils
import com.welbeno.android.common.utils.ui.ActivityUtils
import com.dorteria.android.common.view.NetworkErrorMessages
import my.maya.android.sdk.service_seek.ServiceLocator

class LogoutViewHolder(view: View) : SettingsItemViewHolder<LogoutSetting>(view) {

    private val logoutContainer: View = view.findViewById(R.id.logoutTxtContainer)
    private val logoutText = view.findViewById<TextView>(R.id.logoutTxt)

    init {
        logoutContainer.setOnClickListener(object : DebouncedClickListener() {
            override fun onSafeClick(v: View) {
                val context = itemView.context
                // A new dialog is built on every click from string resources and typefaces, so
                // nothing is kept between clicks.
                TwoButtonDialogBuilder(context)
                    .setTitle(itemView.context.resources.getString(R.string.me_logout_popup_text))
                    .setTitleTypeface(TypefaceManager.getSemiBoldTypeface())
                    .setLayoutResId(R.layout.layout_logout_two_button_dialog)
                    .setFullWidth(true)
                    .setConfirmText(itemView.context.resources.getString(R.string.me_logout_popup_logout))
                    .setConfirmTypeface(TypefaceManager.getBoldTypeface())
                    .setCancelText(itemView.context.resources.getString(R.string.me_logout_popup_cancel))
                    .setCancelTypeface(TypefaceManager.getSemiBoldTypeface())
                    .setListener(object : TwoButtonActionListener {
                        override fun onConfirm() {

                            // Network state is checked when the user confirms, not when the dialog
                            // opened, because the connection may change while the dialog is
                            // showing.
                            val context = itemView.context
                            if (NetworkUtils.isNetworkAvailable(context)) {
                                // 网络连接，直接登出
                                val loginService = ServiceLocator.getService(
                                    "Lcom/welbeno/android/ILoginService;",
                                    LoginService::class.java
                                )
                                // LogoutDialogAction is a no-op, so nothing in this row reacts
                                // once logout completes.
                                loginService.logout(LogoutDialogAction)
                            } else {
                                // 无网络，弹出toast
                                val activity = ActivityUtils.getActivity(itemView)
                                // The toast needs an Activity. When none can be found for this
                                // view, confirming while offline ends without any feedback.
                                if (activity != null) {
                                    ToastUtils.showFailedToastText(
                                        activity,
                                        NetworkErrorMessages.getJoinedDisconnectionMessage(context)
                                    )
                                }
                            }
                        }

                        // Cancelling changes no state.
                        override fun onCancel() {
                            // NOP
                        }
                    })
                    .build()
                    .show()
            }
        })
    }

    override fun bind(data: LogoutSetting) {
        super.bind(data)
        // Applied on each bind after super.bind, which handles the divider and bottom margin.
        logoutText.setSansBoldText()
    }
}
