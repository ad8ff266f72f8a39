/*
 * A title bar view that inflates a shared layout into itself, closes its host activity when the
 * back control is clicked, and gives callers the title text view to fill in.
 */
package com.welbeno.android.business.profile.view

import android.content.Context
import android.util.AttributeSet
import android.widget.RelativeLayout
import android.widget.TextView
import com.welbeno.android.business_profile_profile_impl.R
import com.welbeno.android.common.extensions.throttleFirstClick
import com.welbeno.android.common.utils.ui.ActivityUtils
import kotlinx.android.synthetic.main.profile_common_title.view.commonTitleContent
import kotlinx.android.synthetic.main.profile_common_title.view.profileTitleBack

class ProfileTitleBack @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr) {

    init {
        RelativeLayout.inflate(context, R.layout.profile_common_title, this)
        profileTitleBack.throttleFirstClick() {
            // If no activity is found for this view, the click does nothing.
            ActivityUtils.getActivity(this)?.finish()
        }
    }

    fun getTitleView(): TextView = commonTitleContent
}
