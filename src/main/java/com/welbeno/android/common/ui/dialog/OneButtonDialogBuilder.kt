/*
 * Collects the title, button text, typeface and click listener for a OneButtonDialog. Each setter
 * returns the builder for chaining, and build creates the dialog and copies these values into it
 * through applyBuilder. The fields are readable from outside but can only be set through the
 * setters.
 */
package com.welbeno.android.common.ui.dialog

import android.content.Context
import android.graphics.Typeface

class OneButtonDialogBuilder(private val context: Context) {

    var title: String? = null
        private set

    var actionText: String? = null
        private set

    var actionListener: ActionListener? = null
        private set

    var typeface: Typeface? = null
        private set

    fun setTitle(title: String) = apply { this.title = title }

    fun setTypeface(typeface: Typeface) = apply { this.typeface = typeface }

    fun setActionText(actionText: String) = apply { this.actionText = actionText }

    fun setActionListener(actionListener: ActionListener) =
        apply { this.actionListener = actionListener }

    /**
     * Values never set stay null, and the dialog then keeps the layout's own text.
     */
    fun build() = OneButtonDialog(context).apply {
        applyBuilder(this@OneButtonDialogBuilder)
    }
}
