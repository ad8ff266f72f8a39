/*
 * Full-width bottom dialog with wrap-content height that slides in from the bottom; its single
 * button dismisses it. Callers open it through the companion's show.
 */
package com.welbeno.android.business.profile.main.dialog

import android.view.Gravity
import android.view.View
import android.view.WindowManager
import androidx.fragment.app.FragmentManager
import com.welbeno.android.business_profile_profile_impl.R
import com.welbeno.android.common.app.BaseDialogFragment
import com.welbeno.android.common.extensions.throttleFirstClick
import com.welbeno.android.common.ui.textview.TypefaceTextView

/**
 * 评论设置的底部提示弹窗
 */
class CommentSettingsTipDialog : BaseDialogFragment() {

  companion object {
    fun show(fragmentManager: FragmentManager) {
      val bottomDialog = CommentSettingsTipDialog()
      // Nothing checks for an existing instance, so two show calls add two dialogs under the same
      // tag.
      bottomDialog.show(fragmentManager, "CommentSettingsTipDialog")
    }
  }

  override fun getAnimationRes(): Int? = R.style.DialogSlideBottomAnim

  override fun getWindowHeight(): Int = WindowManager.LayoutParams.WRAP_CONTENT

  override fun getGravity(): Int = Gravity.BOTTOM

  override fun getWidth(): Int = WindowManager.LayoutParams.MATCH_PARENT

  override fun getLayoutId(): Int = R.layout.profile_main_comment_settings_tips_dialog

  override fun initView(contentView: View) {
    // The button is looked up through requireView rather than the contentView argument, so the
    // fragment's view must already exist when initView runs.
    val btnOk = requireView().findViewById<TypefaceTextView>(R.id.btnOk)
    btnOk.throttleFirstClick {
      dismiss()
    }
  }
}
