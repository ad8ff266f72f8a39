/*
 * Profile header showing the avatar, username, like and comment counts, and a notice about hidden
 * comments. bindData stores the homepage data and fills the view, while the counts are set by
 * separate calls. Taps on the avatar and username are throttled and passed to optional callbacks
 * set by the owner. updateAvatar previews a new image with the flAvatarUpload overlay shown;
 * hideAvatarUpload hides the overlay, and resetAvatar also restores the avatar from the last bound
 * data.
 */
package com.welbeno.android.business.profile.main

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.welbeno.android.business_profile_profile_impl.R
import com.welbeno.android.common.app.BaseApplication2
import com.welbeno.android.common.extensions.addImageRight
import com.welbeno.android.common.extensions.getQuantityStringForCount
import com.welbeno.android.common.extensions.throttleFirstClick
import com.welbeno.android.model.UserHomepageData
import kotlinx.android.synthetic.main.profile_layout_profile_main_header.view.*

class ProfileHeaderView(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {
    // Kept so resetAvatar can restore the bound avatar; it stays null until bindData is called.
    private var homepageData: UserHomepageData? = null

    var onAvatarClick: (() -> Unit)? = null
    var onUsernameClick: (() -> Unit)? = null

    init {
        inflate(context, R.layout.profile_layout_profile_main_header, this)
        ivProfileAvatar.throttleFirstClick {
            onAvatarClick?.invoke()
        }
        // The username uses an explicit 500L window, while the avatar uses the default window of
        // throttleFirstClick.
        tvProfileUsername.throttleFirstClick(500L) {
            onUsernameClick?.invoke()
        }
    }

    fun bindData(isSelf: Boolean, data: UserHomepageData) {
        homepageData = data

        ivProfileAvatar.bindImage(data.userProfile.avatar)
        tvProfileUsername.text = data.userProfile.username

        if (isSelf) {
            // The icon's gap is 4dp converted to pixels and rounded; at a density of 2.75, 11 +
            // 0.5 gives 11.5, and toInt truncates that to 11.
            tvProfileUsername.addImageRight(
                R.drawable.icon_profile_main_user_edit,
                (BaseApplication2.inst.resources.displayMetrics.density * 4 + 0.5F).toInt()
            )
        }

        updateCommentVisibility(isSelf, data.userProfile.hideComment == 1.toShort() /* (1: 不展示评论) */)
    }

    fun setDiggCount(count: Int) {
        // Zero or negative counts hide the like text rather than showing a number.
        if (count > 0) {
            tvProfileLikeCount.visibility = View.VISIBLE
            tvProfileLikeCount.text = context.getQuantityStringForCount(R.plurals.profile_like_text, count)
        } else {
            tvProfileLikeCount.visibility = View.GONE
        }
    }

    fun setCommentCount(count: Int) {
        // Zero shows the fixed profile_post_text string; any other count, including a negative
        // one, goes through the plural resource.
        tvProfileCommentCount.text = if (count == 0) {
            context.getString(R.string.profile_post_text)
        } else {
            context.getQuantityStringForCount(R.plurals.profile_title_text, count)
        }
    }

    /**
     * 当前用户自己的页面才能看到这个选项
     */
    private fun updateCommentVisibility(isSelf: Boolean, isHideComment: Boolean) {
        // The divider and the tips show together, and only on the user's own profile with comments
        // hidden; every other case hides both.
        if (isSelf && isHideComment) {
            vProfileCommentVisibleDivider.visibility = View.VISIBLE
            tvProfileCommentVisibleTips.visibility = View.VISIBLE
        } else {
            vProfileCommentVisibleDivider.visibility = View.GONE
            tvProfileCommentVisibleTips.visibility = View.GONE
        }
    }

    fun updateAvatar(newAvatarUrl: String) {
        ivProfileAvatar.bindImage(newAvatarUrl)
        flAvatarUpload.visibility = View.VISIBLE
    }

    fun hideAvatarUpload() {
        flAvatarUpload.visibility = View.GONE
    }

    fun resetAvatar() {
        flAvatarUpload.visibility = View.GONE
        // If bindData was never called, only the overlay is hidden and the image stays as it is.
        homepageData?.let {
            ivProfileAvatar.bindImage(it.userProfile.avatar)
        }
    }
}
