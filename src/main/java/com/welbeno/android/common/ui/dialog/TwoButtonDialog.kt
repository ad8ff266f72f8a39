/*
 * A dialog with a title, body text, and confirm and cancel buttons, configured from
 * TwoButtonDialogBuilder. applyBuilder copies every builder value into private fields and onCreate
 * applies them to the views, so the values take effect only if applied before the dialog is first
 * created. Beyond text and typefaces, the fields pick the layout, widen the window to full width,
 * stack the buttons vertically with dividers, limit the body's lines and decide whether back or
 * outside taps cancel. Either button dismisses the dialog and then calls the matching listener
 * method.
 */
package com.welbeno.android.common.ui.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.Typeface
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

open class TwoButtonDialog(context: Context) : Dialog(context) {
  private var title: String? = null
  private var content: String? = null
  private var confirmText: String? = null
  private var cancelText: String? = null
  private var listener: TwoButtonActionListener? = null
  private var titleTypeface: Typeface? = null
  private var contentTypeface: Typeface? = null
  private var confirmTypeface: Typeface? = null
  private var cancelTypeface: Typeface? = null
  /**
   * -1 means no custom layout, so onCreate falls back to layoutId.
   */
  private var layoutResId = -1
  private var fullWidth = false
  private var verticalButtons = false
  /**
   * -1 keeps the layout's own line limit; any value of 0 or more is applied to the body view.
   */
  private var maxLines = -1
  private var cancelable = false


  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setCancelable(cancelable)
    setCanceledOnTouchOutside(cancelable)
    window?.apply {
      setDimAmount(0.4f)
      setGravity(Gravity.CENTER)
      setBackgroundDrawableResource(android.R.color.transparent)
      // MATCH_PARENT width with WRAP_CONTENT height spans the screen width while the height
      // follows the content.
      if (fullWidth) {
        setLayout(
          ViewGroup.LayoutParams.MATCH_PARENT,
          ViewGroup.LayoutParams.WRAP_CONTENT
        )
      }
    }
    if (layoutResId == -1) {
      setContentView(layoutId)
    } else {
      setContentView(layoutResId)
    }
    val dialogTitle =
      findViewById<TextView>(com.welbeno.android.common_uicomponents.R.id.dialogTitle)

    // An empty or null title hides the title view entirely, unlike the body, which keeps its
    // layout text when content is empty.
    if (!TextUtils.isEmpty(title)) {
      dialogTitle?.apply {
        text = title
        visibility = View.VISIBLE
      }
    } else {
      dialogTitle?.visibility = View.GONE
    }
    titleTypeface?.let { dialogTitle?.typeface = it }
    val dialogContent =
      findViewById<TextView>(com.welbeno.android.common_uicomponents.R.id.dialogContent)

    if (!TextUtils.isEmpty(content)) {
      dialogContent?.text = content
    }
    contentTypeface?.let { dialogContent?.typeface = it }
    if (maxLines >= 0) {
      dialogContent?.maxLines = maxLines
    }

    val dialogConfirmAction =
      findViewById<TextView>(com.welbeno.android.common_uicomponents.R.id.dialogConfirmAction)
    // The confirm and cancel views are used without null checks, so any layout given through
    // layoutResId or layoutId must contain both ids; the title, content, divider and container
    // views may be absent.
    confirmTypeface?.let { dialogConfirmAction.typeface = it }
    if (!TextUtils.isEmpty(confirmText)) {
      dialogConfirmAction.text = confirmText
    }
    // The dialog is dismissed before onConfirm runs, so the listener sees it already closing.
    dialogConfirmAction.setOnClickListener {
      dismiss()
      listener?.onConfirm()
    }
    val dialogCancelAction =
      findViewById<TextView>(com.welbeno.android.common_uicomponents.R.id.dialogCancelAction)
    cancelTypeface?.let { dialogCancelAction.typeface = it }
    if (!TextUtils.isEmpty(cancelText)) {
      dialogCancelAction.text = cancelText
    }
    dialogCancelAction.setOnClickListener {
      dismiss()
      listener?.onCancel()
    }
    val buttonContainer =
      findViewById<LinearLayout>(com.welbeno.android.common_uicomponents.R.id.dialogButtonContainer)
    val divider1 =
      findViewById<View>(com.welbeno.android.common_uicomponents.R.id.dialogDivider1)
    val divider2 =
      findViewById<View>(com.welbeno.android.common_uicomponents.R.id.dialogDivider2)
    // Vertical stacking shows both dividers and horizontal hides them; any of these three views
    // missing from the layout is simply skipped.
    if (verticalButtons) {
      buttonContainer?.orientation = LinearLayout.VERTICAL
      divider1?.visibility = View.VISIBLE
      divider2?.visibility = View.VISIBLE
    } else {
      buttonContainer?.orientation = LinearLayout.HORIZONTAL
      divider1?.visibility = View.GONE
      divider2?.visibility = View.GONE
    }
  }

  fun applyBuilder(builder: TwoButtonDialogBuilder) {
    title = builder.getTitle()
    content = builder.getContent()
    confirmText = builder.getConfirmText()
    cancelText = builder.getCancelText()
    listener = builder.getListener()
    layoutResId = builder.getLayoutResId()
    titleTypeface = builder.getTitleTypeface()
    contentTypeface = builder.getContentTypeface()
    confirmTypeface = builder.getConfirmTypeface()
    cancelTypeface = builder.getCancelTypeface()
    fullWidth = builder.isFullWidth()
    verticalButtons = builder.isVerticalButtons()
    maxLines = builder.getMaxLines()
    cancelable = builder.isCancelable()
  }

  open val layoutId: Int
    get() = com.welbeno.android.common_uicomponents.R.layout.two_button_dialog

  /**
   * Exceptions from the framework show and dismiss are caught and dropped, so these overrides
   * never throw.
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
