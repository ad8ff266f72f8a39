/*
 * Shows a centred, dimmed dialog with a title and one action button, set up from
 * OneButtonDialogBuilder values. applyBuilder copies those values into fields, and onCreate reads
 * them when it builds the views, so applyBuilder has to run before the dialog is first shown.
 * Subclasses can swap the layout through getLayoutResId if it still holds dialogTitle and
 * dialogAction.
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

/**
 * **单按钮弹窗**
 */
open class OneButtonDialog(context: Context) : Dialog(context) {

    private var title: String? = null
    private var actionText: String? = null
    private var actionListener: ActionListener? = null
    private var actionTypeface: Typeface? = null

    fun applyBuilder(builder: OneButtonDialogBuilder) {
        title = builder.title
        actionText = builder.actionText
        actionListener = builder.actionListener
        actionTypeface = builder.typeface
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Neither back press nor a touch outside closes it, so the user leaves through the action
        // button.
        setCancelable(false)
        setCanceledOnTouchOutside(false)
        window?.let {
            it.setDimAmount(0.4f)
            it.setGravity(Gravity.CENTER)
            it.setBackgroundDrawableResource(android.R.color.transparent)
        }
        setContentView(getLayoutResId())

        val dialogTitle = findViewById<TextView>(R.id.dialogTitle)
        // A null or empty title keeps whatever text the layout defines; the same holds for
        // actionText below.
        if (!TextUtils.isEmpty(title)) {
            dialogTitle.text = title
        }
        val dialogAction = findViewById<TextView>(R.id.dialogAction)
        // Assigned even when the builder left it null, so a null value is passed to the button
        // too.
        dialogAction.typeface = actionTypeface
        if (!TextUtils.isEmpty(actionText)) {
            dialogAction.text = actionText
        }
        // The listener runs before dismiss, so it fires while the dialog is still showing.
        dialogAction.setOnClickListener {
            actionListener?.onAction()
            dismiss()
        }
    }

    open fun getLayoutResId(): Int {
        return R.layout.one_button_dialog
    }

    override fun show() {
        // Any exception from Dialog.show is caught and ignored, so a failed show gives the caller
        // no error; dismiss below does the same.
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
