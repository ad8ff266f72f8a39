/*
 * A dialog with a title, body text and one action button that cannot be cancelled by back or an
 * outside tap. It takes its values from OneButtonDialogBuilder2: applyBuilder copies the builder's
 * values into private fields, and onCreate later pushes them onto the views in the layout named by
 * layoutId. applyBuilder must therefore run before the dialog is first shown for the values to
 * appear. Tapping the action runs the listener first and then dismisses the dialog.
 */
package com.welbeno.android.common.ui.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.Typeface
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.widget.TextView
import com.welbeno.android.common_uicomponents.R

open class OneButtonDialog2(context: Context) : Dialog(context) {
  private var title: String? = null
  private var content: String? = null
  private var actionText: String? = null
  private var listener: ActionListener? = null
  private var titleTypeface: Typeface? = null
  private var contentTypeface: Typeface? = null

  fun applyBuilder(builder: OneButtonDialogBuilder2) {
    title = builder.getTitle()
    content = builder.getContent()
    actionText = builder.getActionText()
    listener = builder.getListener()
    titleTypeface = builder.getTitleTypeface()
    contentTypeface = builder.getContentTypeface()
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setCancelable(false)
    setCanceledOnTouchOutside(false)
    window?.apply {
      setDimAmount(0.4f)
      setGravity(Gravity.CENTER)
      setBackgroundDrawableResource(android.R.color.transparent)
    }
    setContentView(layoutId)
    val mTitle = findViewById<TextView>(com.welbeno.android.common_uicomponents.R.id.dialogTitle)
    // Empty or null text leaves whatever the layout declares in place rather than clearing it.
    if (!TextUtils.isEmpty(title)) {
      mTitle.text = title
    }
    titleTypeface?.let { mTitle?.typeface = it }

    val mContent = findViewById<TextView>(com.welbeno.android.common_uicomponents.R.id.dialogContent)
    if (!TextUtils.isEmpty(content)) {
      mContent?.text = content
    }
    contentTypeface?.let { mContent?.typeface = it }

    val mAction = findViewById<TextView>(com.welbeno.android.common_uicomponents.R.id.dialogAction)
    mAction.typeface = titleTypeface
    if (!TextUtils.isEmpty(actionText)) {
      mAction.text = actionText
    }
    mAction.setOnClickListener {
      listener?.onAction()
      dismiss()
    }
  }

  /**
   * Subclasses can override this to use another layout; onCreate looks up dialogAction in it and
   * uses it without a null check, so that view must be present.
   */
  open val layoutId: Int
    get() = R.layout.one_button_with_title_dialog

  /**
   * Any exception from the framework show is caught and dropped, so this call never throws to the
   * caller; dismiss below does the same.
   */
  override fun show() {
    try {
      super.show()
    } catch (e: Exception) {
    }
  }

  override fun dismiss() {
    try {
      super.dismiss()
    } catch (e: Exception) {
    }
  }
}
