/*
 * A full-width bottom dialog lets the user change their avatar, nickname and birthday, and then
 * saves the changes through ProfileEditViewModel. The profile arrives as a fragment argument and
 * is read into the view model the first time that view model is used. The pending avatar path, the
 * birthday string and the current nickname text are compared with the profile to enable Done and
 * to decide whether leaving needs a confirmation. submitProfile checks the nickname locally and
 * then calls updateProfile. A failure shows a nickname error, a fast-review banner or a generic
 * toast, in that order. The saving LiveData blocks touches and the back key while a save is in
 * progress.
 */
package com.welbeno.android.business.profile.edit

import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModelProvider
import com.welbeno.android.business.profile.track.FastCheckTrack
import com.welbeno.android.business_profile_profile_impl.R
import com.welbeno.android.common.app.BaseApplication2
import com.welbeno.android.common.app.BaseDialogFragment
import com.welbeno.android.common.extensions.ellipsizeAndLock
import com.welbeno.android.common.extensions.getColorCompat
import com.welbeno.android.common.extensions.setPaddingTop
import com.welbeno.android.common.extensions.throttleFirstClick
import com.welbeno.android.common.extensions.unlockAndClearEllipsize
import com.welbeno.android.common.image.ComicAsyncImageView
import com.welbeno.android.common.photo.ImagePicker
import com.welbeno.android.common.rx.bind.bindLifecycle
import com.welbeno.android.common.ui.dialog.BottomMenuDialog
import com.welbeno.android.common.ui.dialog.TwoButtonActionListener
import com.welbeno.android.common.ui.dialog.TwoButtonDialogBuilder
import com.welbeno.android.common.ui.textview.TypefaceManager
import com.welbeno.android.common.ui.textview.TypefaceTextView
import com.welbeno.android.common.ui.toast.ToastUtils
import com.welbeno.android.common.ui.touch.NoTouchLinearLayout
import com.welbeno.android.common.utils.KeyboardUtils
import com.welbeno.android.common.utils.ui.ScreenUtils
import com.welbeno.android.model.ApiErrorCode
import com.welbeno.android.model.FastReviewResult
import com.welbeno.android.model.ProfileVerifyStatus
import com.welbeno.android.model.UserProfile
import com.dorteria.android.common.view.NetworkErrorMessages
import com.jakewharton.rxbinding2.widget.RxTextView
import com.ss.android.common.app.permission.PermissionHelper

/**
 * Implements the birthday listener so that a birthday selection updates the pending birthday and
 * the state of the Done button.
 */
class ProfileEditFragment : BaseDialogFragment(),
    BirthdaySelectDialog.OnBirthdaySelectedListener {

    companion object {
        /**
         * The profile is stored under the "user_profile" key, which is the same key the viewModel
         * initializer reads from the arguments.
         */
        fun show(fragmentManager: FragmentManager, userProfile: UserProfile) = ProfileEditFragment()
            .apply {
                arguments = Bundle().apply {
                    putSerializable("user_profile", userProfile)
                }
            }.show(fragmentManager, "ProfileEditFragment")
    }

    /**
     * The initializer runs once for each fragment instance. It copies the argument profile onto
     * the view model, which ViewModelProvider may return as an existing instance. The safe cast
     * leaves userProfile null when the argument is missing or has another type, and onCreate
     * checks for that case.
     */
    private val viewModel: ProfileEditViewModel by lazy {
        val viewModel = ViewModelProvider(this)[ProfileEditViewModel::class.java]
        viewModel.userProfile = arguments?.getSerializable("user_profile") as? UserProfile
        viewModel
    }
    /**
     * Created on first use, either by the photo menu or by onActivityResult. Its callback records
     * the local file, re-checks for changes and previews the file through its file URI.
     */
    private val imagePicker: ImagePicker by lazy {
        ImagePicker(fragment = this, onPhotoTaken = { file ->
            avatarPath = file.absolutePath
            refreshDoneButton()
            requireView().findViewById<ComicAsyncImageView>(R.id.ivAvatar).bindImage(file.toURI().toString())
        })
    }

    /**
     * A non-empty value means a new avatar was picked. hasChanges treats this alone as an edit,
     * and it is sent as the avatar on save.
     */
    private var avatarPath: String? = null
    /**
     * Holds the month and a zero-padded day, such as "3-05". It stays null until a date is
     * selected, and null means the birthday is not sent.
     */
    private var birthday: String? = null
    /**
     * Set in onViewInitialized when the avatar or the username is awaiting review. It decides
     * whether hideFastReviewTips brings the reviewing banner back.
     */
    private var reviewing = false
    /**
     * True from the start of submitProfile until the request fails. While it is true, touches on
     * the root are blocked and onBackKey swallows the back key.
     */
    val saving = MutableLiveData<Boolean>()

    override fun getLayoutId(): Int {
        return R.layout.profile_fragment_profile_edit
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // There is nothing to edit without a profile, so the dialog closes straight away.
        if (viewModel.userProfile == null) {
            dismiss()
        }
    }

    /**
     * setupButtons hides the reviewing banner. onViewInitialized shows it again when needed, so
     * these setup calls are expected to run before it.
     */
    override fun initView(contentView: View) {
        setupButtons()
        setupAvatarClick()
        setupNicknameInput()
        hideAgeViews()
    }

    override fun onViewInitialized() {
        viewModel.userProfile?.apply {
            requireView().findViewById<ComicAsyncImageView>(R.id.ivAvatar).bindImage(avatar)
            requireView().findViewById<EditText>(R.id.etNickname).setText(username)
            requireView().findViewById<TypefaceTextView>(R.id.tvNickname).apply {
                text = username
            }
            // isUnderReview is true when either the avatar or the username is in review, so the
            // camera icon is greyed out in both cases.
            if (isUnderReview()) {
                reviewing = true
                requireView().findViewById<ImageView>(R.id.ivAvatarCamera)
                    .setColorFilter(getColorCompat(R.color.color_T2))
            }
            // A username in review cannot be edited, so the read-only text replaces the input
            // field.
            if (usernameVerifyStatus == ProfileVerifyStatus.Reviewing) {
                reviewing = true
                requireView().findViewById<TypefaceTextView>(R.id.tvNickname).visibility = View.VISIBLE
                requireView().findViewById<EditText>(R.id.etNickname).visibility = View.GONE
            }
            if (reviewing) {
                requireView().findViewById<LinearLayout>(R.id.llReviewingTips).visibility = View.VISIBLE
                requireView().findViewById<LinearLayout>(R.id.llContent).apply {
                    // Converts 48dp to pixels with rounding, so the content sits below the
                    // reviewing banner. For example, with a density of 3.0 the result is 144.5,
                    // which truncates to 144.
                    setPaddingTop((BaseApplication2.inst.resources.displayMetrics.density * 48 + 0.5f).toInt())
                }
            }
        }
        // The fragment is the lifecycle owner, so this observer stops when the fragment is
        // destroyed.
        saving.observe(this) {
            //禁止触摸事件传递到其他view
            requireView().findViewById<NoTouchLinearLayout>(R.id.llRoot).setTouchEnable(!it)
            // 点击保存后，退出输入框编辑状态
            if (it) {
                requireView().findViewById<EditText>(R.id.etNickname).clearFocus()
                KeyboardUtils.hideKeyboard(requireView().findViewById<EditText>(R.id.etNickname))
            }
        }
    }

    private fun setupButtons() {
        // Done starts disabled. refreshDoneButton enables it only while hasChanges() is true.
        requireView().findViewById<TypefaceTextView>(R.id.tvDone).isEnabled = false
        requireView().findViewById<LinearLayout>(R.id.llReviewingTips).visibility = View.GONE
        requireView().findViewById<LinearLayout>(R.id.llFastReviewTips).visibility = View.GONE
        requireView().findViewById<TypefaceTextView>(R.id.tvCancel).throttleFirstClick {
            // A true result means the discard dialog is now showing, so the fragment dismisses
            // directly only when nothing has changed.
            if (!confirmExitIfChanged()) {
                dismiss()
            }
        }
        requireView().findViewById<TypefaceTextView>(R.id.tvDone).throttleFirstClick {
            submitProfile()
        }
        requireView().findViewById<ImageView>(R.id.ivFastReviewTipsClose).throttleFirstClick {
            hideFastReviewTips()
            FastCheckTrack.trackFastCheckFailClick()
        }
    }

    private fun setupAvatarClick() {
        requireView().findViewById<FrameLayout>(R.id.flAvatar).throttleFirstClick {
            // The avatar cannot be changed while either field is in review.
            if (isUnderReview()) {
                ToastUtils.showFailedToast(requireContext(), R.string.me_user_profile_edit_photo_audit_text)
                return@throttleFirstClick
            }
            showPhotoPicker()
        }
    }

    private fun setupNicknameInput() {
        requireView().findViewById<EditText>(R.id.etNickname).typeface = TypefaceManager.getSemiBoldTypeface()
        // The lock set here is removed by unlockAndClearEllipsize on the first touch-down below.
        requireView().findViewById<EditText>(R.id.etNickname).ellipsizeAndLock()
        requireView().findViewById<TypefaceTextView>(R.id.tvNickname).visibility = View.GONE
        requireView().findViewById<ImageView>(R.id.ivNicknameClear).visibility = View.INVISIBLE
        requireView().findViewById<LinearLayout>(R.id.llNicknameErrorTips).visibility = View.INVISIBLE
        requireView().findViewById<EditText>(R.id.etNickname).setOnTouchListener { _, event ->
            if (event.action == MotionEvent.ACTION_DOWN) {
                requireView().findViewById<EditText>(R.id.etNickname).unlockAndClearEllipsize()
            }
            // Returning false leaves the event unconsumed, so the EditText still handles focus and
            // cursor placement itself.
            false
        }
        requireView().findViewById<EditText>(R.id.etNickname).setOnFocusChangeListener { _, _ ->
            updateClearIcon()
        }
        // RxBinding emits the current text as soon as it subscribes, so this block also runs once
        // for the text set in onViewInitialized. Each edit clears the old error, copies the text
        // into the read-only label and re-checks the clear icon and the Done button.
        RxTextView.textChanges(requireView().findViewById<EditText>(R.id.etNickname)).bindLifecycle(this).subscribe {
            requireView().findViewById<TypefaceTextView>(R.id.tvNicknameErrorTips).text = null
            requireView().findViewById<TypefaceTextView>(R.id.tvNickname).text = it
            requireView().findViewById<LinearLayout>(R.id.llNicknameErrorTips).visibility = View.INVISIBLE
            updateClearIcon()
            refreshDoneButton()
        }
        requireView().findViewById<ImageView>(R.id.ivNicknameClear).throttleFirstClick {
            // Clearing the text goes through the textChanges subscription above, which updates the
            // Done button and the clear icon.
            requireView().findViewById<EditText>(R.id.etNickname).text = null
        }
        // The read-only label only appears while the username is in review. A tap on it only shows
        // the review toast and nothing else.
        requireView().findViewById<TypefaceTextView>(R.id.tvNickname).throttleFirstClick {
            if (isUnderReview()) {
                ToastUtils.showFailedToast(requireContext(), R.string.me_user_profile_edit_name_audit_text)
                return@throttleFirstClick
            }
        }
    }

    /**
     * The age row is hidden. onBirthdaySelected still writes into tvAge if a birthday dialog calls
     * it.
     */
    private fun hideAgeViews() {
        requireView().findViewById<TypefaceTextView>(R.id.tvAgeTitle).visibility = View.GONE
        requireView().findViewById<TypefaceTextView>(R.id.tvAge).visibility = View.GONE
        requireView().findViewById<View>(R.id.vAgeDivider).visibility = View.GONE
    }

    // 出生日期
    override fun onBirthdaySelected(day: Int, month: Int, year: Int) {
        // Only the year is displayed. The stored value keeps the month without padding and pads
        // the day to two digits, so day 5, month 3 and year 1990 give "3-05".
        requireView().findViewById<TypefaceTextView>(R.id.tvAge).text = year.toString()
        birthday = "$month-${day.toString().padStart(2, '0')}"
        refreshDoneButton()
    }

    private fun updateClearIcon() {
        // The clear icon shows only while the field is focused and not empty. INVISIBLE keeps its
        // space in the layout, so the field does not shift.
        if (requireView().findViewById<EditText>(R.id.etNickname).hasFocus() &&
            requireView().findViewById<EditText>(R.id.etNickname).text.isNullOrEmpty().not()
        ) {
            requireView().findViewById<ImageView>(R.id.ivNicknameClear).visibility = View.VISIBLE
        } else {
            requireView().findViewById<ImageView>(R.id.ivNicknameClear).visibility = View.INVISIBLE
        }
    }

    /**
     * Returns true only when it has opened the discard dialog. Both callers use this to decide
     * whether to dismiss or to swallow the event.
     */
    private fun confirmExitIfChanged(): Boolean {
        if (hasChanges()) {
            showDiscardDialog()
            return true
        }
        return false
    }

    private fun submitProfile() {
        // Done is normally disabled when there are no changes, but this check stops a submit with
        // nothing to save.
        if (!hasChanges()) {
            return
        }
        // Clears any earlier fast-review banner before a new attempt and restores the reviewing
        // banner if one applies.
        hideFastReviewTips()
        // 校验逻辑
        val nickname = requireView().findViewById<EditText>(R.id.etNickname).text.toString()
            .takeIf { it != viewModel.userProfile?.username }?.let { currentName ->
                currentName.trim().takeIf {
                    // Runs only when the raw text differs from the current username; otherwise
                    // nickname is null and is not sent. The length is checked after trimming, so "
                    // a " becomes "a", has length 1, fails the check and ends submitProfile
                    // through the non-local return.
                    it.length in 2..20 || run {
                        showNicknameError(ApiErrorCode.USERAPI_USERNAME_INAPPROPRIATE_LENGTH)
                        return
                    }
                }?.takeIf {
                    // The trimmed name must consist of spaces, ASCII letters, digits, underscores
                    // or characters from the two listed Unicode ranges. Any other character shows
                    // the invalid-name error and stops the submit.
                    Regex("^[ a-zA-Z\\d_\u4E00-\u9FA5\u0800-\u4E00]+$").matches(it) || run {
                        showNicknameError(ApiErrorCode.USERAPI_USERNAME_INVALID)
                        return
                    }
                }
            }
        // The spinner replaces Done until onFailure swaps them back. On success the dialog is
        // dismissed instead.
        requireView().findViewById<ProgressBar>(R.id.pbDone).visibility = View.VISIBLE
        requireView().findViewById<TypefaceTextView>(R.id.tvDone).visibility = View.INVISIBLE
        saving.value = true
        // Fields without an edit are passed as null: avatarPath when no photo was picked, nickname
        // when it is unchanged, and birthday when no date was selected.
        viewModel.updateProfile(
            lifecycleOwner = this,
            avatar = avatarPath,
            username = nickname,
            birthday = birthday,
            onSuccess = {
                ToastUtils.showIconToast(requireContext(), R.string.me_user_profile_edit_save_toast)
                dismiss()
            },
            onFailure = { code, fastReviewResult ->
                saving.value = false
                if (!showNicknameError(code) && !showFastReviewError(code, fastReviewResult)) {
                    // This generic message is used only when neither the nickname error nor the
                    // fast-review banner accepted the error code.
                    ToastUtils.showFailedToastText(
                        requireContext(),
                        NetworkErrorMessages.getNetworkErrorText(requireContext(), R.string.profile_save_failed_text)
                    )
                }
                requireView().findViewById<ProgressBar>(R.id.pbDone).visibility = View.GONE
                requireView().findViewById<TypefaceTextView>(R.id.tvDone).visibility = View.VISIBLE
            }
        )
    }

    private fun isUnderReview(): Boolean {
        return viewModel.userProfile?.avatarVerifyStatus == ProfileVerifyStatus.Reviewing ||
            viewModel.userProfile?.usernameVerifyStatus == ProfileVerifyStatus.Reviewing
    }

    /**
     * The checks cover the avatar, then the nickname, then the birthday, and the first difference
     * found returns true. The nickname check uses the raw text, so adding only a space counts as a
     * change.
     */
    private fun hasChanges(): Boolean {
        // avatar
        if (avatarPath.isNullOrEmpty().not()) {
            return true
        }
        // username
        if (viewModel.userProfile?.username != requireView().findViewById<EditText>(R.id.etNickname).text.toString()) {
            return true
        }
        // birthDay
        if (birthday != null && viewModel.userProfile?.birthday != birthday) {
            return true
        }
        return false
    }

    private fun refreshDoneButton() {
        // Called after every kind of edit, so Done always reflects the current state of
        // hasChanges.
        requireView().findViewById<TypefaceTextView>(R.id.tvDone).isEnabled = hasChanges()
    }

    private fun showPhotoPicker() {
        BottomMenuDialog.Builder(context = requireContext())
            .setMenu(
                menuList = listOf(
                    R.string.me_user_profile_edit_photo_take_button,
                    R.string.me_user_profile_edit_photo_album_button
                ).map { getString(it) }) { index ->
                if (index == 0) {
                    // Menu index 0 is the take-photo item, and any other index opens the album.
                    imagePicker.takePhoto()
                } else {
                    imagePicker.pickFromAlbum()
                }
            }.setMenuTypeface(TypefaceManager.getBoldTypeface())
            .setButtonTypeface(TypefaceManager.getSemiBoldTypeface())
            .setButton(R.string.me_user_profile_edit_photo_cancel_button).build().show()
    }

    private fun showDiscardDialog() {
        // Confirm closes the editor and drops all pending edits. Cancel does nothing, so the user
        // stays in the editor.
        TwoButtonDialogBuilder(requireContext())
            .setContent(getString(R.string.me_user_profile_edit_pop_text))
            .setConfirmText(getString(R.string.me_user_profile_edit_pop_quit))
            .setCancelText(getString(R.string.me_user_profile_edit_pop_cancel))
            .setContentTypeface(TypefaceManager.getSemiBoldTypeface())
            .setConfirmTypeface(TypefaceManager.getBoldTypeface())
            .setCancelTypeface(TypefaceManager.getSemiBoldTypeface())
            .setListener(object : TwoButtonActionListener {
                override fun onConfirm() {
                    dismiss()
                }

                override fun onCancel() {}
            })
            .build()
            .show()
    }

    // 快速复审失败处理
    private fun showFastReviewError(
        errorCode: ApiErrorCode?,
        getFastReviewResult: FastReviewResult?
    ): Boolean {
        // Handles only the fast-review violation code, and only when a result came with it. Any
        // other case returns false so the caller can fall back to the generic toast.
        if (errorCode == ApiErrorCode.USERAPI_USERNAME_FAST_REVIEW_VIOLATION && getFastReviewResult != null) {
            // Each violation flag is a Short, and only the value 1 counts as a violation.
            fun Short.isViolation() = toInt() == 1
            when {
                // The combined case is checked first, so it wins when both flags are 1.
                getFastReviewResult.avatarViolation.isViolation() && getFastReviewResult.usernameViolation.isViolation() ->
                    R.string.me_user_profile_edit_name_photo_audit_fail_text

                getFastReviewResult.avatarViolation.isViolation() ->
                    R.string.me_user_profile_edit_photo_audit_fail_text

                getFastReviewResult.usernameViolation.isViolation() ->
                    R.string.me_user_profile_edit_name_audit_fail_text

                else -> null
            }?.let {
                // After the text is set, the banner is shown and true tells the caller the error
                // has been handled.
                requireView().findViewById<TypefaceTextView>(R.id.tvFastReviewTips).setText(it)
                showFastReviewTips()
                return true
            }
        }
        return false
    }

    /**
     * The fast-review banner replaces the reviewing banner, and each display is reported to
     * FastCheckTrack.
     */
    private fun showFastReviewTips() {
        requireView().findViewById<LinearLayout>(R.id.llFastReviewTips).visibility = View.VISIBLE
        requireView().findViewById<LinearLayout>(R.id.llReviewingTips).visibility = View.GONE
        FastCheckTrack.trackFastCheckFailShow()
    }

    private fun hideFastReviewTips() {
        requireView().findViewById<LinearLayout>(R.id.llFastReviewTips).visibility = View.GONE
        // The reviewing banner comes back only if the profile had something in review when it was
        // loaded.
        if (reviewing) {
            requireView().findViewById<LinearLayout>(R.id.llReviewingTips).visibility = View.VISIBLE
        }
    }

    // 昵称校验
    private fun showNicknameError(code: ApiErrorCode?): Boolean {
        // Serves both the local length and character checks and the server's failure codes. It
        // returns true only for the three nickname codes it maps to a message.
        when (code) {
            ApiErrorCode.USERAPI_USERNAME_INAPPROPRIATE_LENGTH ->
                R.string.me_user_profile_edit_name_error_text
            ApiErrorCode.USERAPI_USERNAME_INVALID ->
                R.string.me_user_profile_edit_name_error_text1
            ApiErrorCode.USERAPI_USERNAME_DUPLICATED ->
                R.string.me_user_profile_edit_name_exist_text
            else ->
                null
        }?.let { messRes ->
            requireView().findViewById<TypefaceTextView>(R.id.tvNicknameErrorTips).setText(messRes)
            requireView().findViewById<LinearLayout>(R.id.llNicknameErrorTips).visibility = View.VISIBLE
            return true
        }
        return false
    }

    /**
     * The window settings below anchor the dialog to the bottom at full width and full screen
     * height, with slide animations. A touch outside does not cancel it.
     */
    override fun getGravity(): Int {
        return Gravity.BOTTOM
    }

    override fun getWidth(): Int {
        return ViewGroup.LayoutParams.MATCH_PARENT
    }

    override fun getWindowHeight(): Int {
        return ScreenUtils.getScreenHeight(requireContext())
    }

    override fun getAnimationRes(): Int? {
        return R.style.DialogSlideBottomAnim
    }

    override fun getWindowAnimations(): Int? {
        return R.style.DialogSlideBottomAnim_Restart
    }

    override fun getCanceledOnTouchOutside(): Boolean? {
        return false
    }

    /**
     * Returns true while a save is running and when a discard dialog has been opened. It returns
     * false only when there is nothing to discard.
     */
    override fun onBackKey(): Boolean {
        // 保存期间拦截back键
        if (saving.value == true) {
            return true
        }
        return confirmExitIfChanged()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Forwards camera and album results to the picker, which calls onPhotoTaken with the
        // resulting file.
        imagePicker.onActivityResult(requestCode, resultCode, data)
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Passes permission results to the shared PermissionHelper, for example for camera access
        // when taking a photo.
        PermissionHelper.getInstance().onRequestPermissionsResult(requireActivity(), permissions, grantResults)
    }
}
