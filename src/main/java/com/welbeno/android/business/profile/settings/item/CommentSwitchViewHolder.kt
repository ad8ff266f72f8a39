/*
 * Drives the settings row whose switch controls whether the user's comments are hidden. Binding
 * reads the hidden flag from the login service into checked. A user toggle sends a profile update,
 * stores the returned profile through UserProfileSaveAction, and then either commits the new state
 * to checked or animates the switch back. The switch stays disabled while a request is in flight.
 */
package com.welbeno.android.business.profile.settings.item

import android.view.View
import com.welbeno.android.LoginService
import com.welbeno.android.api.UserApi
import com.welbeno.android.business.profile.settings.ShowCommentSetting
import com.welbeno.android.business_profile_profile_impl.R
import com.welbeno.android.common.rx.bind.io2main
import com.welbeno.android.common.statistics.rx.apiRequestStatistic
import com.welbeno.android.common.ui.switchbtn.SwitchButton
import com.welbeno.android.model.SetUserProfileRequest
import com.uber.autodispose.android.ViewScopeProvider
import com.uber.autodispose.autoDispose

class CommentSwitchViewHolder(view: View) : SettingsItemViewHolder<ShowCommentSetting>(view) {

    private val switchButton: SwitchButton = view.findViewById(R.id.showCommentSwitch)
    /**
     * Resolved on the first bind through LoginServiceProvider; the lazy delegate keeps that one
     * instance afterwards.
     */
    private val loginService: LoginService by lazy(LoginServiceProvider)

    /**
     * Last known state, where true means comments are shown. It changes only on bind or on a
     * successful request, and failed requests animate the switch back to it.
     */
    private var checked = false

    override fun bind(data: ShowCommentSetting) {
        super.bind(data)

        // The initial state comes from isCommentHidden, so the switch starts off when comments are hidden.
        checked = !loginService.isCommentHidden
        switchButton.setStatus(if (checked) 1 else 0)

        switchButton.setOnSwitchChangeListener(object : SwitchButton.SwitchListener {
            override fun onStatusChanged(isOn: Boolean) {
                // Skips a request when the reported state already matches checked. Example:
                // comments hidden gives checked = false; turning the switch on calls
                // updateCommentVisibility(false), which sends hideComment = 0 and sets checked to
                // true on success.
                if (isOn != checked) {
                    updateCommentVisibility(!isOn)
                }
            }
        })
    }

    private fun updateCommentVisibility(hide: Boolean) {
        switchButton.isEnabled = false
        val request = SetUserProfileRequest().apply {
            hideComment = if (hide) 1 else 0
        }
        UserApi.setUserProfile(request)
            .apiRequestStatistic("/comic/userapi/set_profile/v1/", ApiErrorCodeMapper, "settings")
            .doOnNext(UserProfileSaveAction)
            .io2main()
            .autoDispose(ViewScopeProvider.from(itemView))
            .subscribe({
                checked = !hide
                switchButton.isEnabled = true
            }, {
                // 失败的场景，需要将动画还原
                if (checked) {
                    // The switch is animated back to checked, which still holds the state from
                    // before the request.
                    switchButton.animateOpen()
                } else {
                    switchButton.animateClose()
                }
                switchButton.isEnabled = true
            })
    }
}
