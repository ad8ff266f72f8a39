/*
 * Shows a full-screen avatar for the UserProfile passed in the launch intent and, for the user's
 * own profile, lets them replace it. The profile and the isSelf flag are read lazily from extras
 * that start() writes. The base-class hooks wire the click handlers, bind the image and set the
 * edit button's state. The edit button opens a bottom menu that hands off to ImagePicker. Results
 * from the camera or album come back through onActivityResult into the picker. Its callback
 * returns the chosen file to the caller and closes the screen.
 */
package com.welbeno.android.business.profile.activity

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import com.welbeno.android.business_profile_profile_impl.R
import com.welbeno.android.common.app.BaseLifecycleActivity
import com.welbeno.android.common.app.WindowUtils
import com.welbeno.android.common.extensions.throttleFirstClick
import com.welbeno.android.common.image.ComicAsyncImageView
import com.welbeno.android.common.photo.ImagePicker
import com.welbeno.android.common.ui.dialog.BottomMenuDialog
import com.welbeno.android.common.ui.textview.TypefaceManager
import com.welbeno.android.common.ui.textview.TypefaceTextView
import com.welbeno.android.model.ProfileVerifyStatus
import com.welbeno.android.model.UserProfile

class AvatarPreviewActivity : BaseLifecycleActivity() {
    /**
     * Built on first use, by either a menu tap or onActivityResult; its callback is the only place
     * a result is set, so the caller sees RESULT_OK only when a file came back.
     */
    private val dialogHelper: ImagePicker by lazy {
        ImagePicker(this) { file ->
            val intent = Intent()
            intent.putExtra(KEY_AVATAR_NEW_FILE, file)
            setResult(Activity.RESULT_OK, intent)
            finish()
        }
    }

    /**
     * The as? cast yields null when the extra is missing or of another type, and initListeners
     * then closes the screen.
     */
    private val userProfileProvider: UserProfile? by lazy {
        intent.getSerializableExtra(KEY_USER_PROFILE) as? UserProfile
    }

    /**
     * A missing extra reads as false, which hides the edit button.
     */
    private val isSelfProvider: Boolean by lazy {
        intent.getBooleanExtra(KEY_IS_SELF, false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Window style 4 (swipe down to close) has no setter in BaseSwipeBackActivity, which only
        // clears feature bits; the preview keeps the default left swipe.
        super.onCreate(savedInstanceState)
    }

    override fun getLayoutId(): Int {
        return R.layout.profile_activity_avatar_preview
    }

    override fun initArguments() {
        // Alpha 255 makes the navigation bar fully opaque black behind the dark preview.
        WindowUtils.setNavigationBarColorAlpha(window, Color.BLACK, 255)
    }

    override fun initViews() {
        findViewById<TypefaceTextView>(R.id.btnEdit)
            .throttleFirstClick {
                showPhotoOptionsDialog()
            }

        findViewById<ComicAsyncImageView>(R.id.ivAvatar)
            .throttleFirstClick {
                // Tapping the avatar closes the preview without setting a result.
                finish()
            }
    }

    override fun initListeners() {
        val profile = getUserProfile()

        // Without a profile there is nothing to show; the return stops the binding below from
        // running on null.
        if (profile == null) {
            finish()
            return
        }

        findViewById<ComicAsyncImageView>(R.id.ivAvatar)
            .bindImage(profile.avatar)

        if (isSelf()) {
            // Editing is blocked while either check is pending; for example, a username under
            // review with an approved avatar still disables the button and swaps its label to the
            // under-review text.
            val isUnderReview = (profile.avatarVerifyStatus == ProfileVerifyStatus.Reviewing)
                    || (profile.usernameVerifyStatus == ProfileVerifyStatus.Reviewing)
            findViewById<TypefaceTextView>(R.id.btnEdit).isEnabled = !isUnderReview
            findViewById<TypefaceTextView>(R.id.btnEdit).setText(if (isUnderReview) R.string.profile_under_review_text else R.string.profile_edit_avatar_button)
        } else {
            // Other users' avatars are view-only, so the button is removed from layout.
            findViewById<TypefaceTextView>(R.id.btnEdit).visibility = View.GONE
        }
    }

    private fun showPhotoOptionsDialog() {
        BottomMenuDialog.Builder(this)
            .setMenu(
                listOf(
                    R.string.me_user_profile_edit_photo_take_button,
                    R.string.me_user_profile_edit_photo_album_button
                ).map {
                    getString(it)
                }
            ) {
                // The index follows the list order above: 0 is take photo, and any other index
                // (here only 1) opens the album.
                when (it) {
                    0 -> dialogHelper.takePhoto()
                    else -> dialogHelper.pickFromAlbum()
                }
            }
            .setMenuTypeface(TypefaceManager.getBoldTypeface())
            .setButtonTypeface(TypefaceManager.getSemiBoldTypeface())
            .setButton(R.string.me_user_profile_edit_photo_cancel_button)
            .build()
            .show()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // ImagePicker receives the camera and album results through this forward, which leads to
        // its file callback.
        dialogHelper.onActivityResult(requestCode, resultCode, data)
    }

    companion object {
        private const val KEY_USER_PROFILE = "user_profile"
        private const val KEY_IS_SELF = "is_self"
        /**
         * Public so the caller can read the returned file from the result intent.
         */
        const val KEY_AVATAR_NEW_FILE = "new_avatar_file"
        /**
         * The caller gets requestCode back in its own onActivityResult. UserProfile travels as a
         * Serializable extra, matching the getSerializableExtra read above.
         */
        fun start(activity: Activity, userProfile: UserProfile, isSelf: Boolean, requestCode: Int) {
            val intent = Intent(activity, AvatarPreviewActivity::class.java).apply {
                putExtra(KEY_USER_PROFILE, userProfile)
                putExtra(KEY_IS_SELF, isSelf)
            }
            activity.startActivityForResult(intent, requestCode)
        }
    }

    private fun getUserProfile(): UserProfile? {
        return this@AvatarPreviewActivity.userProfileProvider
    }

    private fun isSelf(): Boolean {
        return this@AvatarPreviewActivity.isSelfProvider
    }

}
