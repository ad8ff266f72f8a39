/*
 * Shows a centered removal confirmation that cannot be cancelled by back press or outside taps,
 * and passes the user's choice to an optional listener. onCreate inflates the layout, sets the
 * fonts and wires both buttons. show then centers and dims the window.
 */
package com.welbeno.android.business.bookshelf.view

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.widget.TextView
import com.welbeno.android.business_bookshelf_shelf_impl.R
import com.welbeno.android.common.ui.textview.setSansBoldText
import com.welbeno.android.common.ui.textview.setSansSemiBoldText

class RemoveConfirmDialog(context: Context) : Dialog(context) {

    /**
     * Set this before a button is tapped; while it is null, either button only dismisses the
     * dialog.
     */
    var listener: RemoveConfirmListener? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // With both cancel paths off, only the two buttons can close the dialog, so exactly one
        // listener callback runs per close.
        setCancelable(false)
        setCanceledOnTouchOutside(false)
        // Clears the window's default background so only the inflated layout is drawn.
        window?.setBackgroundDrawableResource(android.R.color.transparent)
        setContentView(R.layout.shelf_remove_confirm_dialog)
        findViewById<TextView>(R.id.removeConfirmHint).setSansSemiBoldText()
        findViewById<TextView>(R.id.shelfRemoveConfirm).setSansBoldText()
        findViewById<TextView>(R.id.shelfRemoveCancel).setSansSemiBoldText()
        findViewById<TextView>(R.id.shelfRemoveCancel).setOnClickListener {
            listener?.onCancel()
            dismiss()
        }
        findViewById<TextView>(R.id.shelfRemoveConfirm).setOnClickListener {
            listener?.onConfirm()
            dismiss()
        }
    }

    override fun show() {
        super.show()
        val window = window
        val params = window?.attributes
        params?.gravity = Gravity.CENTER

        // 设置dialog外灰色背景
        params?.dimAmount = 0.4f
        this.window?.attributes = params
    }
}
